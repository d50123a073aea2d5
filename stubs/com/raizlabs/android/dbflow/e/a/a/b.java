// Stands in for DBFlow's IProperty: a column or expression, e() giving its SQL.
package com.raizlabs.android.dbflow.e.a.a;

public interface b {
    String e();
}
