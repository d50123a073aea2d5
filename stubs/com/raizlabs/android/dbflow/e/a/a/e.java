// Stands in for DBFlow's Property: a table column.
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.n;

public class e<T> implements b {
    private final String name;

    public e(Class<?> table, String name) {
        this.name = name;
    }

    @Override
    public String e() {
        return "`" + name + "`";
    }

    // The project calls eq and like both as a(...): a String holding a % pattern means LIKE, any other value =.
    public n a(T value) {
        if (value == null) return args -> e() + "=NULL";
        String operator = value instanceof String && ((String) value).contains("%") ? " LIKE ?" : "=?";
        return args -> {
            args.add(String.valueOf(value));
            return e() + operator;
        };
    }
}
