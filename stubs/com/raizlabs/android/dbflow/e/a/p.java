// Stands in for DBFlow's Select.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.b;

public class p {
    private final String columns;

    public p(b... properties) {
        StringBuilder builder = new StringBuilder();
        for (b property : properties) {
            builder.append(builder.length() == 0 ? "" : ",").append(property.e());
        }
        columns = properties.length == 0 ? "*" : builder.toString();
    }

    public <T> s<T> a(Class<T> table) {
        return new s<>(columns, table);
    }

    public <T> s<T> from(Class<T> table) {
        return a(table);
    }
}
