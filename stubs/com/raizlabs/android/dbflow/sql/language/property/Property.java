// Stands in for DBFlow's Property: a table column.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;

public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String getCursorKey() {
        return "`" + name + "`";
    }

    public SQLCondition eq(T value) {
        if (value == null) return args -> getCursorKey() + "=NULL";
        return compare("=?", value);
    }

    public SQLCondition like(String pattern) {
        return compare(" LIKE ?", pattern);
    }

    /**
     * The value is bound as a string ? parameter, while DBFlow writes it into the SQL text as an
     * escaped literal.
     */
    private SQLCondition compare(String operator, Object value) {
        return args -> {
            args.add(String.valueOf(value));
            return getCursorKey() + operator;
        };
    }
}
