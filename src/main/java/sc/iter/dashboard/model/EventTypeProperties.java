/*
 * Typed column references for the EventType table. EventType queries by typeProperty and
 * idProperty, and EventTypeAdapter uses each one's cursor key when filling content values.
 */
package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public final class EventTypeProperties {
    public static final PropertyConverter PROPERTY_CONVERTER = new PropertyConverter() {
    };
    public static final Property<Long> idProperty = new Property<Long>(EventType.class, "id");
    /**
     * Holds the event type code that fromJson and the lookup helpers match on.
     */
    public static final Property<String> typeProperty = new Property<String>(EventType.class, "type");
    public static final Property<String> nameProperty = new Property<String>(EventType.class, "name");
    public static final Property<String> ringtoneUriProperty = new Property<String>(EventType.class, "ringtoneUri");
    public static final Property<String> ringtoneNameProperty = new Property<String>(EventType.class, "ringtoneName");
}
