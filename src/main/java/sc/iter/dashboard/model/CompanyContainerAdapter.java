package sc.iter.dashboard.model;

import android.database.Cursor;

/**
 * Container adapter for Company, as the annotation processor would have generated it.
 * VehicleAdapter2 loads a vehicle's company into a container through it.
 */
public final class CompanyContainerAdapter extends com.raizlabs.android.dbflow.structure.a.d {

    public CompanyContainerAdapter(com.raizlabs.android.dbflow.config.d holder, com.raizlabs.android.dbflow.config.c definition) {
        super(definition);
        this.a.put("id", Long.class);
        this.a.put("name", String.class);
        this.a.put("email", String.class);
        this.a.put("phone", String.class);
        this.a.put("logo", String.class);
    }

    @Override
    public final Class<Company> h() {
        return Company.class;
    }

    @Override
    public final String b() {
        return "`Company`";
    }

    @Override
    public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
        com.raizlabs.android.dbflow.structure.a.c container = (com.raizlabs.android.dbflow.structure.a.c) model;
        for (String column : this.a.keySet()) {
            int index = cursor.getColumnIndex(column);
            if (index == -1 || cursor.isNull(index)) {
                container.b(column);
            } else {
                container.a(column, this.a.get(column) == Long.class ? (Object) cursor.getLong(index) : cursor.getString(index));
            }
        }
    }
}
