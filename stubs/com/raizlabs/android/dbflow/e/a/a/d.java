// Stands in for DBFlow's LongProperty.
package com.raizlabs.android.dbflow.e.a.a;

public class d extends e<Long> {
    public d(Class<?> table, String name) {
        super(table, name);
    }
}
