/*
 * Converts between a VehicleType and the string DBFlow stores for it by reading the model's
 * typeName field on write and resolving it with VehicleType.fromString on read.
 */
package sc.iter.dashboard.migration;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import sc.iter.dashboard.model.VehicleType;

public class VehicleTypeConverter extends TypeConverter {
    @Override
    public Object getModelValue(Object data) {
        // The stored value is cast to String, so a non-text value throws ClassCastException.
        return fromTypeName((String) data);
    }

    @Override
    public Object getDBValue(Object model) {
        return toTypeName((VehicleType) model);
    }

    public String toTypeName(VehicleType vehicleType) {
        return vehicleType.typeName;
    }

    public VehicleType fromTypeName(String typeName) {
        return VehicleType.fromString(typeName);
    }
}
