// Stands in for DBFlow's ModelContainerAdapter: maps a model's container to its table.
package com.raizlabs.android.dbflow.structure.a;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.f;

import java.util.HashMap;
import java.util.Map;

public abstract class d {
    protected final Map<String, Class<?>> a = new HashMap<>();

    public d(com.raizlabs.android.dbflow.config.c database) {
    }

    public abstract Class<?> h();

    public abstract String b();

    public abstract void a(Cursor cursor, f container);

    // Overridden by VehicleAdapter2 and LocationStatusConditionAdapter; the Company container needs none of them.
    public b a(f model) {
        throw new UnsupportedOperationException();
    }

    public void a(ContentValues values, f container) {
        throw new UnsupportedOperationException();
    }

    public void a(com.raizlabs.android.dbflow.structure.b.f statement, f container, int start) {
        throw new UnsupportedOperationException();
    }

    public com.raizlabs.android.dbflow.e.a.e b(f container) {
        throw new UnsupportedOperationException();
    }

    public boolean c(f container, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        throw new UnsupportedOperationException();
    }
}
