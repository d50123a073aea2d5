// Stands in for DBFlow's BooleanConverter: Boolean <-> 1/0.
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter {
    @Override
    public Object getModelValue(Object data) {
        return data == null ? null : ((Number) data).intValue() == 1;
    }

    @Override
    public Object getDBValue(Object model) {
        return model == null ? null : (Boolean) model ? 1 : 0;
    }
}
