// Stands in for DBFlow's DatabaseDefinition: one SQLite database with its adapters, migrations and transactions.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseDefinition {
    final Class<?> databaseClass;
    final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    final Map<Class<?>, ModelContainerAdapter> containerAdapters = new HashMap<>();
    private final String name;
    private final int version;
    private final TreeMap<Integer, List<BaseMigration>> migrations = new TreeMap<>();
    private DatabaseWrapper wrapper;

    public DatabaseDefinition(Class<?> databaseClass, String name, int version) {
        this.databaseClass = databaseClass;
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(ModelAdapter adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    public void addContainerAdapter(ModelContainerAdapter adapter) {
        containerAdapters.put(adapter.getModelClass(), adapter);
    }

    public void addMigration(int version, BaseMigration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public List<Class<?>> getModelClasses() {
        return new ArrayList<>(modelAdapters.keySet());
    }

    public DatabaseWrapper getWritableDatabase() {
        return wrapper;
    }

    // Runs the transaction at once, inside a SQLite transaction.
    public void executeTransaction(ITransaction transaction) {
        wrapper.db.beginTransaction();
        try {
            transaction.execute(wrapper);
            wrapper.db.setTransactionSuccessful();
        } finally {
            wrapper.db.endTransaction();
        }
    }

    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    // A new file gets every table; an older version runs the migrations above it in version order.
    void open(Context context) {
        wrapper = new DatabaseWrapper(new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // On a new database this only creates the tables, while DBFlow's helper also runs
                // the registered migrations right after creating them.
                for (ModelAdapter adapter : modelAdapters.values()) db.execSQL(adapter.getCreationQuery());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseWrapper database = new DatabaseWrapper(db);
                // Only migrations run here, while DBFlow's helper first reissues every table's
                // creation query on upgrade, so a table added in a newer version appears here only
                // if a migration creates it.
                for (List<BaseMigration> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                    for (BaseMigration migration : list) {
                        migration.onPreMigrate();
                        migration.migrate(database);
                        migration.onPostMigrate();
                    }
                }
            }
        }.getWritableDatabase());
    }
}
