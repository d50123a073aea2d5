// Stands in for DBFlow's SQLite (also named e.a.o in the project).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.e.a.a.b;
import com.raizlabs.android.dbflow.e.a.p;

public class SQLite {
    public static p select(b... properties) {
        return new p(properties);
    }
}
