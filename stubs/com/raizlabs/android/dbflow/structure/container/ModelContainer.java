// Stands in for DBFlow's ModelContainer: a model's column values in a map keyed by column name.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.structure.Model;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainer<TModel, Data> implements Model {
    protected final Class<TModel> table;
    private final Map<String, Object> data;

    protected ModelContainer(Class<TModel> table, Map<String, Object> data) {
        this.table = table;
        this.data = data;
    }

    public Object getValue(String key) {
        return data.get(key);
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public void putDefault(String key) {
        data.remove(key);
    }

    @SuppressWarnings("unchecked")
    public Data getData() {
        return (Data) data;
    }

    public Object newDataInstance() {
        return new HashMap<String, Object>();
    }

    // Wraps a value that holds another model's data (a container or its map) as a container of that model.
    @SuppressWarnings("unchecked")
    public ModelContainer getInstance(Object value, Class<?> table) {
        return value == null || value instanceof ModelContainer ? (ModelContainer) value : new ForeignKeyContainer(table, (Map<String, Object>) value);
    }

    public Long getLongValue(String key) {
        Number value = (Number) getValue(key);
        return value == null ? null : value.longValue();
    }

    public long getLngValue(String key) {
        Long value = getLongValue(key);
        return value == null ? 0 : value;
    }

    public Integer getIntegerValue(String key) {
        Number value = (Number) getValue(key);
        return value == null ? null : value.intValue();
    }

    public int getIntValue(String key) {
        Integer value = getIntegerValue(key);
        return value == null ? 0 : value;
    }

    public Double getDoubleValue(String key) {
        Number value = (Number) getValue(key);
        return value == null ? null : value.doubleValue();
    }

    public String getStringValue(String key) {
        Object value = getValue(key);
        return value == null ? null : value.toString();
    }

    public Boolean getBooleanValue(String key) {
        Object value = getValue(key);
        return value == null || value instanceof Boolean ? (Boolean) value : ((Number) value).intValue() != 0;
    }

    public boolean getBoolValue(String key) {
        return Boolean.TRUE.equals(getBooleanValue(key));
    }
}
