// Stands in for DBFlow's SQLite under its obfuscated name.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.b;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public class o extends SQLite {
    public static p a(b... properties) {
        return select(properties);
    }
}
