// Stands in for DBFlow's Method; the project calls only count() with no arguments.
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.b;

public class k {
    public static b a(b... properties) {
        return () -> "COUNT(*)";
    }
}
