package sc.iter.dashboard.migration;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import sc.iter.dashboard.model.VehicleType;

/**
 * Stores a VehicleType as its typeName string and rebuilds it with VehicleType.fromString when the
 * value is read back.
 */
public class IdTypeConverter extends TypeConverter {
    @Override
    public Object getModelValue(Object data) {
        // Any value other than a String fails here with a ClassCastException.
        return createId((String) data);
    }

    @Override
    public Object getDBValue(Object model) {
        return extractId((VehicleType) model);
    }

    public String extractId(VehicleType idType) {
        return idType.typeName;
    }

    public VehicleType createId(String idNumber) {
        return VehicleType.fromString(idNumber);
    }
}
