package com.raizlabs.android.dbflow.e.a.a;

// Stands in for DBFlow's LongProperty.
public class d extends e<Long> {
    public d(Class<?> table, String name) {
        super(table, name);
    }
}
