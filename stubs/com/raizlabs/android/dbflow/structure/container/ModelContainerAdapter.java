// Stands in for DBFlow's ModelContainerAdapter: maps a model's container to its table.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainerAdapter {
    protected final Map<String, Class<?>> columnMap = new HashMap<>();

    public ModelContainerAdapter(DatabaseDefinition database) {
    }

    public abstract Class<?> getModelClass();

    public abstract String getTableName();

    public abstract void loadFromCursor(Cursor cursor, Model container);

    // Overridden by VehicleContainerAdapter and LocationStatusContainerAdapter; the Company container needs none of them.
    public ForeignKeyContainer toForeignKeyContainer(Model model) {
        throw new UnsupportedOperationException();
    }

    /**
     * These defaults throw UnsupportedOperationException unless a subclass overrides them, while
     * DBFlow's generated container adapters implement each of them.
     */
    public void bindToContentValues(ContentValues values, Model container) {
        throw new UnsupportedOperationException();
    }

    public void bindToInsertStatement(DatabaseStatement statement, Model container, int start) {
        throw new UnsupportedOperationException();
    }

    public ConditionGroup getPrimaryConditionClause(Model container) {
        throw new UnsupportedOperationException();
    }

    public boolean exists(Model container, DatabaseWrapper wrapper) {
        throw new UnsupportedOperationException();
    }
}
