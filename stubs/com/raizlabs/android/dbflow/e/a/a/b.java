package com.raizlabs.android.dbflow.e.a.a;

// Stands in for DBFlow's IProperty: a column or expression, e() giving its SQL.
public interface b {
    String e();
}
