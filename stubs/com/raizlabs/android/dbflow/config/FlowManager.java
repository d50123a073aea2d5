// Stands in for DBFlow's FlowManager: loads the app's GeneratedDatabaseHolder by name and opens its databases.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;

public class FlowManager {
    private static DatabaseHolder holder;

    public static void init(FlowConfig config) {
        try {
            holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("The database registration is missing", ex);
        }
        // Every database is opened during init, while DBFlow by default opens each database on
        // first use.
        for (DatabaseDefinition database : holder.databases) database.open(config.context);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static DatabaseDefinition getDatabase(Class<?> cls) {
        for (DatabaseDefinition database : holder.databases) {
            if (database.databaseClass == cls || database.modelAdapters.containsKey(cls)) return database;
        }
        throw new IllegalArgumentException("No database holds " + cls);
    }

    public static TypeConverter getTypeConverterForClass(Class<?> cls) {
        return holder.getTypeConverterForClass(cls);
    }

    public static ModelAdapter getModelAdapter(Class<?> table) {
        return getDatabase(table).modelAdapters.get(table);
    }

    public static ModelContainerAdapter getContainerAdapter(Class<?> table) {
        return getDatabase(table).containerAdapters.get(table);
    }
}
