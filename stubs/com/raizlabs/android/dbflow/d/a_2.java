// Stands in for DBFlow's BaseContentProvider, of which the project uses only the PropertyConverter marker (a_3).
package com.raizlabs.android.dbflow.d;

public class a_2 {
    public interface a_3 {
    }
}
