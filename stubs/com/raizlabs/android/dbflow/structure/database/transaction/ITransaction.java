// Stands in for DBFlow's ITransaction; the same type as the obfuscated structure.b.a.c.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.b.g;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface ITransaction extends com.raizlabs.android.dbflow.structure.b.a.c {
    void execute(DatabaseWrapper databaseWrapper);

    @Override
    default void a(g wrapper) {
        execute((DatabaseWrapper) wrapper);
    }
}
