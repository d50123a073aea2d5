/*
 * Lists typed column references for the Event table. Event uses them for its remote-id lookup, and
 * EventAdapter uses them as keys when writing content values and building the id condition.
 */
package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class EventProperties {
    public static final PropertyConverter PROPERTY_CONVERTER = new PropertyConverter() {
    };
    public static final Property<Long> idProperty = new Property<Long>(Event.class, "id");
    public static final Property<Long> remoteIdProperty = new Property<Long>(Event.class, "remoteId");
    public static final Property<String> typeProperty = new Property<String>(Event.class, "type");
    public static final Property<String> displayNameProperty = new Property<String>(Event.class, "displayName");
    public static final Property<Long> vehicleIdProperty = new Property<Long>(Event.class, "vehicle_id");
    /**
     * status_id is a LongProperty, unlike the generic Property used for the other columns,
     * including vehicle_id.
     */
    public static final LongProperty statusIdProperty = new LongProperty(Event.class, "status_id");
}
