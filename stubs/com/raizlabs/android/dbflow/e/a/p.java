package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.b;

import java.util.Arrays;
import java.util.stream.Collectors;

// Stands in for DBFlow's Select.
public class p {
    private final String columns;

    public p(b... properties) {
        columns = properties.length == 0 ? "*" : Arrays.stream(properties).map(b::e).collect(Collectors.joining(","));
    }

    public <T> s<T> a(Class<T> table) {
        return new s<>(columns, table);
    }

    public <T> s<T> from(Class<T> table) {
        return a(table);
    }
}
