// Stands in for DBFlow's ModelContainer: a model's column values in a map keyed by column name.
package com.raizlabs.android.dbflow.structure.a;

import com.raizlabs.android.dbflow.structure.f;

import java.util.HashMap;
import java.util.Map;

public abstract class c<TModel, Data> implements f {
    protected final Class<TModel> table;
    private final Map<String, Object> data;

    protected c(Class<TModel> table, Map<String, Object> data) {
        this.table = table;
        this.data = data;
    }

    public Object a(String key) {
        return data.get(key);
    }

    public void a(String key, Object value) {
        data.put(key, value);
    }

    public void b(String key) {
        data.remove(key);
    }

    @SuppressWarnings("unchecked")
    public Data b() {
        return (Data) data;
    }

    public Object g() {
        return new HashMap<String, Object>();
    }

    // Wraps a value that holds another model's data (a container or its map) as a container of that model.
    @SuppressWarnings("unchecked")
    public c a(Object value, Class<?> table) {
        return value == null || value instanceof c ? (c) value : new b(table, (Map<String, Object>) value);
    }

    public Long e(String key) {
        Number value = (Number) a(key);
        return value == null ? null : value.longValue();
    }

    public long f(String key) {
        Long value = e(key);
        return value == null ? 0 : value;
    }

    public Integer c(String key) {
        Number value = (Number) a(key);
        return value == null ? null : value.intValue();
    }

    public int d(String key) {
        Integer value = c(key);
        return value == null ? 0 : value;
    }

    public Double j(String key) {
        Number value = (Number) a(key);
        return value == null ? null : value.doubleValue();
    }

    public String i(String key) {
        Object value = a(key);
        return value == null ? null : value.toString();
    }

    public Boolean g(String key) {
        Object value = a(key);
        return value == null || value instanceof Boolean ? (Boolean) value : ((Number) value).intValue() != 0;
    }

    public boolean h(String key) {
        return Boolean.TRUE.equals(g(key));
    }
}
