// Stands in for DBFlow's From and Where (one type here): builds the SELECT and loads rows through the model's adapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainer;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Where<T> {
    private final String columns;
    private final Class<T> table;
    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    Where(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    public Where<T> where() {
        return this;
    }

    public Where<T> and(SQLCondition condition) {
        return where(condition);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.getCursorKey() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public List<T> queryList() {
        return queryList(database());
    }

    public T querySingle() {
        return querySingle(database());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        // Stops reading after the first row instead of adding LIMIT 1 to the query as DBFlow does,
        // so the SELECT itself is unlimited.
        List<T> list = load(wrapper, true);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return load(wrapper, false);
    }

    public long count(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        return DatabaseUtils.longForQuery(wrapper.db, sql(args), args.toArray(new String[0]));
    }

    // Fills the container from the first row through the table's container adapter; null when there is none.
    public ModelContainer queryModelContainer(ModelContainer container) {
        List<String> args = new ArrayList<>();
        try (Cursor cursor = database().db.rawQuery(sql(args), args.toArray(new String[0]))) {
            if (!cursor.moveToFirst()) return null;
            FlowManager.getContainerAdapter(table).loadFromCursor(cursor, container);
            return container;
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> load(DatabaseWrapper wrapper, boolean single) {
        ModelAdapter adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        List<String> args = new ArrayList<>();
        try (Cursor cursor = wrapper.db.rawQuery(sql(args), args.toArray(new String[0]))) {
            while ((!single || list.isEmpty()) && cursor.moveToNext()) {
                Model model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add((T) model);
            }
        }
        return list;
    }

    private String sql(List<String> args) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(FlowManager.getTableName(table));
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i).sql(args));
        }
        return sql.append(orders.isEmpty() ? "" : " ORDER BY " + String.join(",", orders)).toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabase(table).getWritableDatabase();
    }
}
