// Stands in for DBFlow's ForeignKeyContainer: a reference to another model's row, loaded by its "id" on first use.
package com.raizlabs.android.dbflow.structure.a;

import com.raizlabs.android.dbflow.e.a.p;

import java.util.LinkedHashMap;
import java.util.Map;

public class b<TModel> extends c<TModel, Map<String, Object>> {
    private TModel model;

    public b(Class<TModel> table) {
        this(table, new LinkedHashMap<>());
    }

    public b(Class<TModel> table, Map<String, Object> data) {
        super(table, data);
    }

    public void a(com.raizlabs.android.dbflow.e.a.a.b property, Object value) {
        a(property.e().replace("`", ""), value);
    }

    public TModel f() {
        if (model == null) {
            model = new p().a(table).a(new com.raizlabs.android.dbflow.e.a.a.e<>(table, "id").a(a("id"))).c();
        }
        return model;
    }
}
