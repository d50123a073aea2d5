// Stands in for DBFlow's BaseModel: save (update when the row exists, else insert) and delete through the model's adapter.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModel implements Model {

    /**
     * Saving sends no change notification here, unlike DBFlow, which notifies model observers
     * after a save or delete.
     */
    public void save() {
        save(FlowManager.getDatabase(getClass()).getWritableDatabase());
    }

    public void save(DatabaseWrapper wrapper) {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        if (adapter.exists(this, wrapper)) {
            ContentValues values = new ContentValues();
            adapter.bindToContentValues(values, this);
            List<String> args = new ArrayList<>();
            String where = adapter.getPrimaryConditionClause(this).sql(args);
            if (wrapper.db.update(adapter.getTableName(), values, where, args.toArray(new String[0])) > 0) return;
        }
        SQLiteStatement statement = wrapper.db.compileStatement(adapter.getInsertStatementQuery());
        try {
            adapter.bindToInsertStatement(new DatabaseStatement(statement), this, 0);
            long id = statement.executeInsert();
            if (id > -1) adapter.updateAutoIncrement(this, id);
        } finally {
            statement.close();
        }
    }

    public void delete(DatabaseWrapper wrapper) {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        List<String> args = new ArrayList<>();
        String where = adapter.getPrimaryConditionClause(this).sql(args);
        wrapper.db.delete(adapter.getTableName(), where, args.toArray(new String[0]));
        adapter.updateAutoIncrement(this, 0);
    }
}
