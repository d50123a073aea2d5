// Stands in for DBFlow's BaseMigration: c() before, a(wrapper) to migrate, a() after.
package com.raizlabs.android.dbflow.e.b;

import com.raizlabs.android.dbflow.structure.b.g;

public abstract class b {
    public void c() {
    }

    public abstract void a(g database);

    public void a() {
    }
}
