// Stands in for DBFlow's DateConverter: Date <-> milliseconds.
package com.raizlabs.android.dbflow.b;

import java.util.Date;

public class c extends e {
    @Override
    public Object a(Object data) {
        return a((Long) data);
    }

    @Override
    public Object b(Object model) {
        return a((Date) model);
    }

    public Long a(Date model) {
        return model == null ? null : model.getTime();
    }

    public Date a(Long data) {
        return data == null ? null : new Date(data);
    }
}
