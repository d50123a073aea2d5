// Stands in for DBFlow's From and Where (one type here): builds the SELECT and loads rows through the model's adapter.
package com.raizlabs.android.dbflow.e.a;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.b;
import com.raizlabs.android.dbflow.structure.b.g;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class s<T> {
    private final String columns;
    private final Class<T> table;
    private final List<n> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    s(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public s<T> a(n... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    public s<T> where(n... conditions) {
        return a(conditions);
    }

    public s<T> f() {
        return this;
    }

    public s<T> a(b property, boolean ascending) {
        orders.add(property.e() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public List<T> b() {
        return b(database());
    }

    public List<T> queryList() {
        return b();
    }

    public T c() {
        return a(database());
    }

    public T querySingle() {
        return c();
    }

    public T a(g wrapper) {
        List<T> list = load(wrapper, true);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> b(g wrapper) {
        return load(wrapper, false);
    }

    public long c(g wrapper) {
        List<String> args = new ArrayList<>();
        return DatabaseUtils.longForQuery(wrapper.db, sql(args), args.toArray(new String[0]));
    }

    // Fills the container from the first row through the table's container adapter; null when there is none.
    public com.raizlabs.android.dbflow.structure.a.c a(com.raizlabs.android.dbflow.structure.a.c container) {
        List<String> args = new ArrayList<>();
        try (Cursor cursor = database().db.rawQuery(sql(args), args.toArray(new String[0]))) {
            if (!cursor.moveToFirst()) return null;
            FlowManager.h(table).a(cursor, container);
            return container;
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> load(g wrapper, boolean single) {
        com.raizlabs.android.dbflow.structure.g adapter = FlowManager.g(table);
        List<T> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        try (Cursor cursor = wrapper.db.rawQuery(sql(args), args.toArray(new String[0]))) {
            while ((!single || list.isEmpty()) && cursor.moveToNext()) {
                com.raizlabs.android.dbflow.structure.f model = adapter.a();
                adapter.a(cursor, model);
                list.add((T) model);
            }
        }
        return list;
    }

    private String sql(List<String> args) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(FlowManager.a(table));
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i).sql(args));
        }
        return sql.append(orders.isEmpty() ? "" : " ORDER BY " + String.join(",", orders)).toString();
    }

    private g database() {
        return FlowManager.c(table).getWritableDatabase();
    }
}
