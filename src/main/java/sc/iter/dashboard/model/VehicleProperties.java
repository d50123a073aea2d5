package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.d.a_2.a_3;
import com.raizlabs.android.dbflow.e.a.a.c;
import com.raizlabs.android.dbflow.e.a.a.d;
import com.raizlabs.android.dbflow.e.a.a.e;

/**
 * Column handles for the Vehicle table. Each name must match the name the adapter's cursor reader
 * looks up, for example "status_id" and "company_id" rather than the field keys "status" and
 * "company".
 */
public final class VehicleProperties {
    public static final a_3 allColumns = new a_3() {
    };
    public static final e<String> alertsColumn = new e(Vehicle.class, "alerts");
    public static final e<Long> companyIdColumn = new e(Vehicle.class, "company_id");
    public static final e<String> driverColumn = new e(Vehicle.class, "driver");
    public static final e<Boolean> fenceAlertsColumn = new e(Vehicle.class, "fenceAlerts");
    /**
     * Primary key column. The adapter's existence check and its where condition both compare
     * against it.
     */
    public static final e<Long> idColumn = new e(Vehicle.class, "id");
    public static final e<Boolean> ignitionAlertsColumn = new e(Vehicle.class, "ignitionAlerts");
    public static final e<String> lockableTrunkTitleColumn = new e(Vehicle.class, "lockableTrunkTitle");
    public static final e<Boolean> lockableTrunkColumn = new e(Vehicle.class, "lockableTrunk");
    public static final e<Boolean> lockableColumn = new e(Vehicle.class, "lockable");
    public static final e<String> nameColumn = new e(Vehicle.class, "name");
    public static final e<String> plateColumn = new e(Vehicle.class, "plate");
    /**
     * remoteOrder and unreadEventsCount use handle class c, unlike the typed e columns. The
     * adapter still binds and reads them as ints.
     */
    public static final c remoteOrderColumn = new c(Vehicle.class, "remoteOrder");
    public static final e<Long> remoteIdColumn = new e(Vehicle.class, "remoteId");
    public static final d statusIdColumn = new d(Vehicle.class, "status_id");
    public static final e<Boolean> blockedColumn = new e(Vehicle.class, "blocked");
    public static final e<Boolean> trunkLockedColumn = new e(Vehicle.class, "trunkLocked");
    public static final e<VehicleType> typeColumn = new e(Vehicle.class, "type");

    public static final c unreadEventsCountColumn = new c(Vehicle.class, "unreadEventsCount");
}
