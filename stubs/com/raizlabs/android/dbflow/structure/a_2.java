// Stands in for DBFlow's BaseModel: save (update when the row exists, else insert) and delete through the model's adapter.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.b.g;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 implements f {

    public void a() {
        a(FlowManager.c(getClass()).getWritableDatabase());
    }

    public void save() {
        a();
    }

    public void a(g wrapper) {
        com.raizlabs.android.dbflow.structure.g adapter = FlowManager.g(getClass());
        if (adapter.c(this, wrapper)) {
            ContentValues values = new ContentValues();
            adapter.a(values, this);
            List<String> args = new ArrayList<>();
            String where = adapter.b(this).sql(args);
            if (wrapper.db.update(adapter.b(), values, where, args.toArray(new String[0])) > 0) return;
        }
        SQLiteStatement statement = wrapper.db.compileStatement(adapter.f());
        try {
            adapter.a(new com.raizlabs.android.dbflow.structure.b.f(statement), this, 0);
            long id = statement.executeInsert();
            if (id > -1) adapter.a(this, id);
        } finally {
            statement.close();
        }
    }

    public void b(g wrapper) {
        com.raizlabs.android.dbflow.structure.g adapter = FlowManager.g(getClass());
        List<String> args = new ArrayList<>();
        String where = adapter.b(this).sql(args);
        wrapper.db.delete(adapter.b(), where, args.toArray(new String[0]));
        adapter.a(this, 0);
    }

    public void delete(g wrapper) {
        b(wrapper);
    }
}
