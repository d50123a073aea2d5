// Stands in for DBFlow's TypeConverter: a(data) gives the model value, b(model) the database value.
package com.raizlabs.android.dbflow.b;

public abstract class e {
    public abstract Object a(Object data);

    public abstract Object b(Object model);
}
