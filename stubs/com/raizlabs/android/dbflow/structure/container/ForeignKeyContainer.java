// Stands in for DBFlow's ForeignKeyContainer: a reference to another model's row, loaded by its "id" on first use.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.LinkedHashMap;
import java.util.Map;

public class ForeignKeyContainer<TModel> extends ModelContainer<TModel, Map<String, Object>> {
    private TModel model;

    public ForeignKeyContainer(Class<TModel> table) {
        this(table, new LinkedHashMap<>());
    }

    public ForeignKeyContainer(Class<TModel> table, Map<String, Object> data) {
        super(table, data);
    }

    public void put(IProperty property, Object value) {
        put(property.getCursorKey().replace("`", ""), value);
    }

    public TModel load() {
        if (model == null) {
            // Looks the row up by a column named id only, while DBFlow builds the lookup from the
            // table's primary-key condition.
            model = new Select().from(table).where(new Property<>(table, "id").eq(getValue("id"))).querySingle();
        }
        return model;
    }
}
