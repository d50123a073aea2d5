// Stands in for DBFlow's FlowManager: loads the app's GeneratedDatabaseHolder by name and opens its databases.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.g;

public class FlowManager {
    private static d holder;

    public static void a(e config) {
        try {
            holder = (d) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("The database registration is missing", ex);
        }
        for (c database : holder.databases) database.open(config.context);
    }

    public static String a(Class<?> table) {
        return g(table).b();
    }

    public static c c(Class<?> cls) {
        for (c database : holder.databases) {
            if (database.databaseClass == cls || database.modelAdapters.containsKey(cls)) return database;
        }
        throw new IllegalArgumentException("No database holds " + cls);
    }

    public static com.raizlabs.android.dbflow.b.e e(Class<?> cls) {
        return holder.getTypeConverterForClass(cls);
    }

    public static g g(Class<?> table) {
        return c(table).modelAdapters.get(table);
    }

    public static com.raizlabs.android.dbflow.structure.a.d h(Class<?> table) {
        return c(table).containerAdapters.get(table);
    }
}
