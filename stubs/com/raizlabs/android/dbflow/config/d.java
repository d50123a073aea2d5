// Stands in for DBFlow's DatabaseHolder: the registered databases and type converters.
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d {
    protected final Map<Class<?>, com.raizlabs.android.dbflow.b.e> typeConverters = new HashMap<>();
    protected final List<c> databases = new ArrayList<>();

    public com.raizlabs.android.dbflow.b.e getTypeConverterForClass(Class<?> cls) {
        return typeConverters.get(cls);
    }
}
