package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;
import com.raizlabs.android.dbflow.e.a.e;
import com.raizlabs.android.dbflow.e.a.k;
import com.raizlabs.android.dbflow.e.a.n;
import com.raizlabs.android.dbflow.e.a.p;
import com.raizlabs.android.dbflow.e.a.a.b;
import sc.iter.dashboard.migration.IdTypeConverter;

/**
 * Adapter for the `Vehicle` table that works on field containers keyed by field name. The
 * foreign-key fields use different names for the key and the column: "status" is stored as
 * "status_id" and "company" as "company_id".
 */
public final class VehicleAdapter2 extends com.raizlabs.android.dbflow.structure.a.d {
    private final IdTypeConverter typeConverter;

    /**
     * The untyped overrides below only cast and forward to the typed overloads. A model of any
     * other type fails with ClassCastException.
     */
    @Override
    public com.raizlabs.android.dbflow.structure.a.b a(com.raizlabs.android.dbflow.structure.f model) {
        return a((Vehicle) model);
    }

    @Override
    public void a(ContentValues contentValues, com.raizlabs.android.dbflow.structure.f model) {
        b(contentValues, (com.raizlabs.android.dbflow.structure.a.c) model);
    }

    @Override
    public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
        a(cursor, (com.raizlabs.android.dbflow.structure.a.c) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.f model, int i) {
        a(statement, (com.raizlabs.android.dbflow.structure.a.c) model, i);
    }

    @Override
    public com.raizlabs.android.dbflow.e.a.e b(com.raizlabs.android.dbflow.structure.f model) {
        return b((com.raizlabs.android.dbflow.structure.a.c) model);
    }

    @Override
    public boolean c(com.raizlabs.android.dbflow.structure.f model, com.raizlabs.android.dbflow.structure.b.g database) {
        return a((com.raizlabs.android.dbflow.structure.a.c) model, database);
    }

    /**
     * Registers the Java type of each field key. A new column needs an entry here and in every
     * write, bind and cursor-read path.
     */
    public VehicleAdapter2(com.raizlabs.android.dbflow.config.d holder, com.raizlabs.android.dbflow.config.c definition) {
        super(definition);
        this.typeConverter = new IdTypeConverter();
        this.a.put("id", Long.class);
        this.a.put("remoteId", Long.class);
        this.a.put("name", String.class);
        this.a.put("plate", String.class);
        this.a.put("driver", String.class);
        this.a.put("type", VehicleType.class);
        this.a.put("status", com.raizlabs.android.dbflow.structure.a.b.class);
        this.a.put("ignitionAlerts", Boolean.TYPE);
        this.a.put("fenceAlerts", Boolean.TYPE);
        this.a.put("alerts", String.class);
        this.a.put("blocked", Boolean.TYPE);
        this.a.put("lockable", Boolean.TYPE);
        this.a.put("lockableTrunk", Boolean.TYPE);
        this.a.put("trunkLocked", Boolean.TYPE);
        this.a.put("lockableTrunkTitle", String.class);
        this.a.put("unreadEventsCount", Integer.TYPE);
        this.a.put("remoteOrder", Integer.TYPE);
        this.a.put("company", Company.class);
    }

    @Override
    public final Class<Vehicle> h() {
        return Vehicle.class;
    }

    @Override
    public final String b() {
        return "`Vehicle`";
    }

    /**
     * Writes every column except id. Null fields become explicit NULLs rather than being left out,
     * so an update clears them.
     */
    public final void a(ContentValues contentValues, com.raizlabs.android.dbflow.structure.a.c<Vehicle, ?> container) {
        Long remoteId = container.e("remoteId");
        if (remoteId != null) {
            contentValues.put(VehicleProperties.remoteIdColumn.e(), remoteId);
        } else {
            contentValues.putNull(VehicleProperties.remoteIdColumn.e());
        }
        String text = container.i("name");
        if (text != null) {
            contentValues.put(VehicleProperties.nameColumn.e(), text);
        } else {
            contentValues.putNull(VehicleProperties.nameColumn.e());
        }
        text = container.i("plate");
        if (text != null) {
            contentValues.put(VehicleProperties.plateColumn.e(), text);
        } else {
            contentValues.putNull(VehicleProperties.plateColumn.e());
        }
        text = container.i("driver");
        if (text != null) {
            contentValues.put(VehicleProperties.driverColumn.e(), text);
        } else {
            contentValues.putNull(VehicleProperties.driverColumn.e());
        }
        text = this.typeConverter.extractId((VehicleType) container.a("type"));
        if (text != null) {
            contentValues.put(VehicleProperties.typeColumn.e(), text);
        } else {
            contentValues.putNull(VehicleProperties.typeColumn.e());
        }
        // Only the status id is stored. The other status fields are never written from here.
        com.raizlabs.android.dbflow.structure.a.c statusContainer = container.a(container.a("status"), VehicleStatus.class);
        if (statusContainer != null) {
            contentValues.put(VehicleProperties.statusIdColumn.e(), Long.valueOf(statusContainer.f("id")));
        } else {
            contentValues.putNull("`status_id`");
        }
        contentValues.put(VehicleProperties.ignitionAlertsColumn.e(), Boolean.valueOf(container.h("ignitionAlerts")));
        contentValues.put(VehicleProperties.fenceAlertsColumn.e(), Boolean.valueOf(container.h("fenceAlerts")));
        text = container.i("alerts");
        if (text != null) {
            contentValues.put(VehicleProperties.alertsColumn.e(), text);
        } else {
            contentValues.putNull(VehicleProperties.alertsColumn.e());
        }
        contentValues.put(VehicleProperties.blockedColumn.e(), Boolean.valueOf(container.h("blocked")));
        contentValues.put(VehicleProperties.lockableColumn.e(), Boolean.valueOf(container.h("lockable")));
        contentValues.put(VehicleProperties.lockableTrunkColumn.e(), Boolean.valueOf(container.h("lockableTrunk")));
        contentValues.put(VehicleProperties.trunkLockedColumn.e(), Boolean.valueOf(container.h("trunkLocked")));
        text = container.i("lockableTrunkTitle");
        if (text != null) {
            contentValues.put(VehicleProperties.lockableTrunkTitleColumn.e(), text);
        } else {
            contentValues.putNull(VehicleProperties.lockableTrunkTitleColumn.e());
        }
        contentValues.put(VehicleProperties.unreadEventsCountColumn.e(), Integer.valueOf(container.d("unreadEventsCount")));
        contentValues.put(VehicleProperties.remoteOrderColumn.e(), Integer.valueOf(container.d("remoteOrder")));
        // company_id is NULL both when there is no company container and when the company has no
        // id.
        com.raizlabs.android.dbflow.structure.a.c companyContainer = container.a(container.a("company"), Company.class);
        if (companyContainer != null) {
            Long companyId = companyContainer.e("id");
            if (companyId != null) {
                contentValues.put(VehicleProperties.companyIdColumn.e(), companyId);
            } else {
                contentValues.putNull(VehicleProperties.companyIdColumn.e());
            }
        } else {
            contentValues.putNull("`company_id`");
        }
    }

    /**
     * Full row for inserts with an explicit id. id goes in first, then all other columns from the
     * method above.
     */
    public final void b(ContentValues contentValues, com.raizlabs.android.dbflow.structure.a.c<Vehicle, ?> container) {
        Long id = container.e("id");
        if (id != null) {
            contentValues.put(VehicleProperties.idColumn.e(), id);
        } else {
            contentValues.putNull(VehicleProperties.idColumn.e());
        }
        a(contentValues, container);
    }

    /**
     * Binds the 17 non-id columns at i + 1 through i + 17, in the same order the ContentValues
     * writer uses. With i = 0, remoteId goes to position 1 and company_id to 17, so the
     * statement's column list must follow this order. The one-argument call is used for null
     * values.
     */
    public final void a(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.a.c<Vehicle, ?> container, int i) {
        Long remoteId = container.e("remoteId");
        if (remoteId != null) {
            statement.a(i + 1, remoteId.longValue());
        } else {
            statement.a(i + 1);
        }
        String text = container.i("name");
        if (text != null) {
            statement.a(i + 2, text);
        } else {
            statement.a(i + 2);
        }
        text = container.i("plate");
        if (text != null) {
            statement.a(i + 3, text);
        } else {
            statement.a(i + 3);
        }
        text = container.i("driver");
        if (text != null) {
            statement.a(i + 4, text);
        } else {
            statement.a(i + 4);
        }
        text = this.typeConverter.extractId((VehicleType) container.a("type"));
        if (text != null) {
            statement.a(i + 5, text);
        } else {
            statement.a(i + 5);
        }
        com.raizlabs.android.dbflow.structure.a.c statusContainer = container.a(container.a("status"), VehicleStatus.class);
        if (statusContainer != null) {
            statement.a(i + 6, statusContainer.f("id"));
        } else {
            statement.a(i + 6);
        }
        // Booleans are bound as 1 or 0. The cursor reader loads them back as Integer.
        statement.a(i + 7, container.h("ignitionAlerts") ? 1L : 0L);
        statement.a(i + 8, container.h("fenceAlerts") ? 1L : 0L);
        text = container.i("alerts");
        if (text != null) {
            statement.a(i + 9, text);
        } else {
            statement.a(i + 9);
        }
        statement.a(i + 10, container.h("blocked") ? 1L : 0L);
        statement.a(i + 11, container.h("lockable") ? 1L : 0L);
        statement.a(i + 12, container.h("lockableTrunk") ? 1L : 0L);
        statement.a(i + 13, container.h("trunkLocked") ? 1L : 0L);
        text = container.i("lockableTrunkTitle");
        if (text != null) {
            statement.a(i + 14, text);
        } else {
            statement.a(i + 14);
        }
        statement.a(i + 15, container.d("unreadEventsCount"));
        statement.a(i + 16, container.d("remoteOrder"));
        // A missing company and a company without an id both end at the same one-argument bind on
        // i + 17.
        com.raizlabs.android.dbflow.structure.a.c companyContainer = container.a(container.a("company"), Company.class);
        if (companyContainer != null) {
            Long companyId = companyContainer.e("id");
            if (companyId != null) {
                statement.a(i + 17, companyId.longValue());
                return;
            } else {
                statement.a(i + 17);
                return;
            }
        }
        statement.a(i + 17);
    }

    public final boolean a(com.raizlabs.android.dbflow.structure.a.c<Vehicle, ?> container, com.raizlabs.android.dbflow.structure.b.g database) {
        // A set but non-positive id never exists; otherwise count rows matching the primary key.
        if (container.e("id") != null && container.e("id").longValue() <= 0) {
            return false;
        }
        // Counts rows whose id equals the container's id, and any count above zero means the row
        // exists. A null id skips the check above and still reaches this query.
        return new p(k.a(new b[0])).a(Vehicle.class).a(new n[]{b(container)}).c(database) <= 0 ? false : true;
    }

    /**
     * The condition is id equal to the container's id, and that id may be null.
     */
    public final e b(com.raizlabs.android.dbflow.structure.a.c<Vehicle, ?> container) {
        e condition = e.h();
        condition.b(VehicleProperties.idColumn.a(container.e("id")));
        return condition;
    }

    /**
     * For every column, a missing column (index -1) and SQL NULL are treated alike: the key is
     * removed from the container. A narrower projection therefore leaves unread fields unset
     * instead of defaulted.
     */
    public final void a(Cursor cursor, com.raizlabs.android.dbflow.structure.a.c<Vehicle, ?> container) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("id");
        } else {
            container.a("id", Long.valueOf(cursor.getLong(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("remoteId");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("remoteId");
        } else {
            container.a("remoteId", Long.valueOf(cursor.getLong(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("name");
        } else {
            container.a("name", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("plate");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("plate");
        } else {
            container.a("plate", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("driver");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("driver");
        } else {
            container.a("driver", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("type");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("type");
        } else {
            container.a("type", this.typeConverter.createId(cursor.getString(columnIndex)));
        }
        // Status is loaded as a new container holding only "id". The other status fields are not
        // queried here.
        columnIndex = cursor.getColumnIndex("status_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("status");
        } else {
            com.raizlabs.android.dbflow.structure.a.b vehicleStatus = new com.raizlabs.android.dbflow.structure.a.b<>(VehicleStatus.class);
            vehicleStatus.a("id", Long.valueOf(cursor.getLong(columnIndex)));
            container.a("status", vehicleStatus);
        }
        // Boolean columns are read as integers, matching the 1 or 0 written by the binder.
        columnIndex = cursor.getColumnIndex("ignitionAlerts");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("ignitionAlerts");
        } else {
            container.a("ignitionAlerts", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("fenceAlerts");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("fenceAlerts");
        } else {
            container.a("fenceAlerts", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("alerts");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("alerts");
        } else {
            container.a("alerts", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("blocked");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("blocked");
        } else {
            container.a("blocked", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("lockable");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("lockable");
        } else {
            container.a("lockable", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("lockableTrunk");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("lockableTrunk");
        } else {
            container.a("lockableTrunk", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("trunkLocked");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("trunkLocked");
        } else {
            container.a("trunkLocked", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("lockableTrunkTitle");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("lockableTrunkTitle");
        } else {
            container.a("lockableTrunkTitle", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("unreadEventsCount");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("unreadEventsCount");
        } else {
            container.a("unreadEventsCount", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("remoteOrder");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("remoteOrder");
        } else {
            container.a("remoteOrder", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        // Runs a separate select of the company by id for every row read, so loading many vehicles
        // issues one extra query per row that has a company_id.
        columnIndex = cursor.getColumnIndex("company_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.b("company");
        } else {
            container.a("company", (Object) new p().a(Company.class).f().a(CompanyCondition.idProperty.a(Long.valueOf(cursor.getLong(columnIndex)))).a(container.a(container.g(), Company.class)).b());
        }
    }

    /**
     * Builds a container holding only the primary key from vehicle.primaryKey.
     */
    public final com.raizlabs.android.dbflow.structure.a.b<Vehicle> a(Vehicle vehicle) {
        com.raizlabs.android.dbflow.structure.a.b<Vehicle> bVar = new com.raizlabs.android.dbflow.structure.a.b<>(Vehicle.class);
        bVar.a(VehicleProperties.idColumn, vehicle.primaryKey);
        return bVar;
    }
}
