// Stands in for DBFlow's Delete: tables(...) empties each table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

public class Delete {
    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            FlowManager.getDatabase(table).getWritableDatabase().db.delete(FlowManager.getTableName(table), null, null);
        }
    }
}
