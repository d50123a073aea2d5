// Stands in for DBFlow's DatabaseDefinition: one SQLite database with its adapters, migrations and transactions.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.e.b.b;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.raizlabs.android.dbflow.structure.g;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class c {
    final Class<?> databaseClass;
    final Map<Class<?>, g> modelAdapters = new LinkedHashMap<>();
    final Map<Class<?>, com.raizlabs.android.dbflow.structure.a.d> containerAdapters = new HashMap<>();
    private final String name;
    private final int version;
    private final TreeMap<Integer, List<b>> migrations = new TreeMap<>();
    private DatabaseWrapper wrapper;

    public c(Class<?> databaseClass, String name, int version) {
        this.databaseClass = databaseClass;
        this.name = name;
        this.version = version;
    }

    public void addModelAdapter(g adapter) {
        modelAdapters.put(adapter.h(), adapter);
    }

    public void addContainerAdapter(com.raizlabs.android.dbflow.structure.a.d adapter) {
        containerAdapters.put(adapter.h(), adapter);
    }

    public void addMigration(int version, b migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public List<Class<?>> h() {
        return new ArrayList<>(modelAdapters.keySet());
    }

    public DatabaseWrapper getWritableDatabase() {
        return wrapper;
    }

    // Runs the transaction at once, inside a SQLite transaction.
    public void b(com.raizlabs.android.dbflow.structure.b.a.c transaction) {
        wrapper.db.beginTransaction();
        try {
            transaction.a(wrapper);
            wrapper.db.setTransactionSuccessful();
        } finally {
            wrapper.db.endTransaction();
        }
    }

    public Transaction.Builder a(com.raizlabs.android.dbflow.structure.b.a.c transaction) {
        return new Transaction.Builder(transaction, this);
    }

    // A new file gets every table; an older version runs the migrations above it in version order.
    void open(Context context) {
        wrapper = new DatabaseWrapper(new SQLiteOpenHelper(context, name + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (g adapter : modelAdapters.values()) db.execSQL(adapter.e());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseWrapper database = new DatabaseWrapper(db);
                for (List<b> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                    for (b migration : list) {
                        migration.c();
                        migration.a(database);
                        migration.a();
                    }
                }
            }
        }.getWritableDatabase());
    }
}
