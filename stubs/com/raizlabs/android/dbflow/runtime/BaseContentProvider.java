// Stands in for DBFlow's BaseContentProvider, of which the project uses only the PropertyConverter marker.
package com.raizlabs.android.dbflow.runtime;

public class BaseContentProvider {
    public interface PropertyConverter {
    }
}
