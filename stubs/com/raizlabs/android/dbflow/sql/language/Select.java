// Stands in for DBFlow's Select.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final String columns;

    public Select(IProperty... properties) {
        StringBuilder builder = new StringBuilder();
        for (IProperty property : properties) {
            builder.append(builder.length() == 0 ? "" : ",").append(property.getCursorKey());
        }
        columns = properties.length == 0 ? "*" : builder.toString();
    }

    public <T> Where<T> from(Class<T> table) {
        return new Where<>(columns, table);
    }
}
