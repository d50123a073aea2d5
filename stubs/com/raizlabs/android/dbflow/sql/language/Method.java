// Stands in for DBFlow's Method; the project calls only count() with no arguments.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method {
    public static IProperty count(IProperty... properties) {
        return () -> "COUNT(*)";
    }
}
