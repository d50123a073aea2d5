// Stands in for DBFlow's Delete: tables(...) empties each table.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.config.FlowManager;

public class f {
    public static void a(Class<?>... tables) {
        for (Class<?> table : tables) {
            FlowManager.c(table).getWritableDatabase().db.delete(FlowManager.a(table), null, null);
        }
    }
}
