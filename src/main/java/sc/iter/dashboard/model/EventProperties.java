package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.d.a_2.a_3;
import com.raizlabs.android.dbflow.e.a.a.d;
import com.raizlabs.android.dbflow.e.a.a.e;

/**
 * Column handles for the `Event` table. The names must match the CREATE TABLE statement in
 * EventAdapter.
 */
public final class EventProperties {
    public static final a_3 aliasHolder = new a_3() {
    };
    public static final e<Long> idProperty = new e<Long>(Event.class, "id");
    public static final e<Long> remoteIdProperty = new e<Long>(Event.class, "remoteId");
    public static final e<String> typeProperty = new e<String>(Event.class, "type");
    public static final e<String> displayNameProperty = new e<String>(Event.class, "displayName");
    public static final e<Long> vehicleIdProperty = new e<Long>(Event.class, "vehicle_id");
    /**
     * This handle is typed as d, unlike vehicleIdProperty, which is e<Long>.
     */
    public static final d statusIdProperty = new d(Event.class, "status_id");
}
