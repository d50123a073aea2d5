// Stands in for DBFlow's ModelAdapter: maps one model class to its table (the app's *Adapter classes).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class g<TModel extends f> {
    public g(com.raizlabs.android.dbflow.config.c database) {
    }

    public abstract TModel a();

    public abstract void a(ContentValues values, TModel model);

    public abstract void a(Cursor cursor, TModel model);

    public abstract void a(com.raizlabs.android.dbflow.structure.b.f statement, TModel model, int start);

    // Takes the row id of an insert; a table without AUTOINCREMENT ignores it.
    public void a(TModel model, Number id) {
    }

    public abstract com.raizlabs.android.dbflow.e.a.e b(TModel model);

    public abstract boolean c(TModel model, com.raizlabs.android.dbflow.structure.b.g wrapper);

    public abstract Class<TModel> h();

    public abstract String b();

    public abstract String e();

    public abstract String f();
}
