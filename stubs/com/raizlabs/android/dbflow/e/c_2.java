package com.raizlabs.android.dbflow.e;

// Stands in for DBFlow's SQLiteType.
public enum c_2 {
    INTEGER, REAL, TEXT, BLOB
}
