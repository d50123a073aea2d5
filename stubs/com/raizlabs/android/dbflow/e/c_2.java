// Stands in for DBFlow's SQLiteType.
package com.raizlabs.android.dbflow.e;

public enum c_2 {
    INTEGER, REAL, TEXT, BLOB
}
