// Stands in for DBFlow's AlterTableMigration: the columns queued by a(type, name) are added to the table.
package com.raizlabs.android.dbflow.e.b;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.c_2;
import com.raizlabs.android.dbflow.structure.b.g;

import java.util.ArrayList;
import java.util.List;

public class a_2<T> extends b {
    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    public a_2<T> a(c_2 type, String name) {
        columns.add("`" + name + "` " + type.name());
        return this;
    }

    @Override
    public void a(g database) {
        for (String column : columns) {
            database.a("ALTER TABLE " + FlowManager.a(table) + " ADD COLUMN " + column);
        }
    }

    @Override
    public void a() {
        columns.clear();
    }
}
