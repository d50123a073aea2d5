// Stands in for DBFlow's BooleanConverter: Boolean <-> 1/0.
package com.raizlabs.android.dbflow.b;

public class BooleanConverter extends e {
    @Override
    public Object a(Object data) {
        return data == null ? null : ((Number) data).intValue() == 1;
    }

    @Override
    public Object b(Object model) {
        return model == null ? null : (Boolean) model ? 1 : 0;
    }
}
