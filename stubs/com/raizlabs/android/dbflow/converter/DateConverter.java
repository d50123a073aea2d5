// Stands in for DBFlow's DateConverter: Date <-> milliseconds.
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

public class DateConverter extends TypeConverter {
    @Override
    public Object getModelValue(Object data) {
        return getModelValue((Long) data);
    }

    @Override
    public Object getDBValue(Object model) {
        return getDBValue((Date) model);
    }

    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
