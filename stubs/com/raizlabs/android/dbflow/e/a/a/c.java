// Stands in for DBFlow's IntProperty.
package com.raizlabs.android.dbflow.e.a.a;

public class c extends e<Integer> {
    public c(Class<?> table, String name) {
        super(table, name);
    }
}
