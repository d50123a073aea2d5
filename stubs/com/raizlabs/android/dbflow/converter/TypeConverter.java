// Stands in for DBFlow's TypeConverter: getModelValue(data) gives the model value, getDBValue(model) the database value.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter {
    public abstract Object getModelValue(Object data);

    public abstract Object getDBValue(Object model);
}
