// Stands in for DBFlow's ModelAdapter: maps one model class to its table (the app's *Adapter classes).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter<TModel extends Model> {
    public ModelAdapter(DatabaseDefinition database) {
    }

    public abstract TModel newInstance();

    public abstract void bindToContentValues(ContentValues values, TModel model);

    public abstract void loadFromCursor(Cursor cursor, TModel model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, TModel model, int start);

    // Takes the row id of an insert; a table without AUTOINCREMENT ignores it.
    public void updateAutoIncrement(TModel model, Number id) {
    }

    public abstract ConditionGroup getPrimaryConditionClause(TModel model);

    public abstract boolean exists(TModel model, DatabaseWrapper wrapper);

    public abstract Class<TModel> getModelClass();

    public abstract String getTableName();

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();
}
