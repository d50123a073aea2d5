package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.d.a_2.a_3;
import com.raizlabs.android.dbflow.e.a.a.e;

/**
 * Column handles for the `EventType` table. The names must match the CREATE TABLE statement in
 * EventTypeAdapter.
 */
public final class EventTypeProperties {
    public static final a_3 aliasHolder = new a_3() {
    };
    public static final e<Long> idProperty = new e<Long>(EventType.class, "id");
    public static final e<String> typeProperty = new e<String>(EventType.class, "type");
    public static final e<String> nameProperty = new e<String>(EventType.class, "name");
    public static final e<String> ringtoneUriProperty = new e<String>(EventType.class, "ringtoneUri");
    public static final e<String> ringtoneNameProperty = new e<String>(EventType.class, "ringtoneName");
}
