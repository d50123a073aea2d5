// Stands in for DBFlow's DatabaseWrapper (also named structure.b.g in the project).
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.b.g;

public class DatabaseWrapper extends g {
    public DatabaseWrapper(SQLiteDatabase db) {
        super(db);
    }
}
