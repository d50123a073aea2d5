/*
 * Declares the Vehicle table's column properties that the container adapter uses as ContentValues
 * keys, as foreign key column names and for building the id condition.
 */
package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class VehicleProperties {
    /**
     * An anonymous PropertyConverter that adds no members of its own.
     */
    public static final PropertyConverter PROPERTY_CONVERTER = new PropertyConverter() {
    };
    public static final Property<String> alertsColumn = new Property(Vehicle.class, "alerts");
    /**
     * company_id and status_id are foreign key columns filled from the related container's id. The
     * remaining names match the container keys one to one.
     */
    public static final Property<Long> companyIdColumn = new Property(Vehicle.class, "company_id");
    public static final Property<String> driverColumn = new Property(Vehicle.class, "driver");
    public static final Property<Boolean> fenceAlertsColumn = new Property(Vehicle.class, "fenceAlerts");
    /**
     * The id column is the whole primary key; the adapter compares on it in
     * getPrimaryConditionClause and in toForeignKeyContainer.
     */
    public static final Property<Long> idColumn = new Property(Vehicle.class, "id");
    public static final Property<Boolean> ignitionAlertsColumn = new Property(Vehicle.class, "ignitionAlerts");
    public static final Property<String> lockableTrunkTitleColumn = new Property(Vehicle.class, "lockableTrunkTitle");
    public static final Property<Boolean> lockableTrunkColumn = new Property(Vehicle.class, "lockableTrunk");
    public static final Property<Boolean> lockableColumn = new Property(Vehicle.class, "lockable");
    public static final Property<String> nameColumn = new Property(Vehicle.class, "name");
    public static final Property<String> plateColumn = new Property(Vehicle.class, "plate");
    /**
     * remoteOrder, unreadEventsCount and status_id use the typed IntProperty and LongProperty,
     * while the rest use the generic Property.
     */
    public static final IntProperty remoteOrderColumn = new IntProperty(Vehicle.class, "remoteOrder");
    public static final Property<Long> remoteIdColumn = new Property(Vehicle.class, "remoteId");
    public static final LongProperty statusIdColumn = new LongProperty(Vehicle.class, "status_id");
    public static final Property<Boolean> blockedColumn = new Property(Vehicle.class, "blocked");
    public static final Property<Boolean> trunkLockedColumn = new Property(Vehicle.class, "trunkLocked");
    public static final Property<VehicleType> typeColumn = new Property(Vehicle.class, "type");

    public static final IntProperty unreadEventsCountColumn = new IntProperty(Vehicle.class, "unreadEventsCount");
}
