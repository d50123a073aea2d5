// Stands in for DBFlow's DatabaseWrapper under its obfuscated name; every instance is the clear DatabaseWrapper.
package com.raizlabs.android.dbflow.structure.b;

import android.database.sqlite.SQLiteDatabase;

public abstract class g {
    public final SQLiteDatabase db;

    protected g(SQLiteDatabase db) {
        this.db = db;
    }

    public void a(String sql) {
        db.execSQL(sql);
    }
}
