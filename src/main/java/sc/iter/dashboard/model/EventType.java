/*
 * Stores one row per event type code, with its display name and the notification sound chosen for
 * it. fromJson upserts by type code and keeps any ringtone already saved. The static helpers look
 * a type up so that events can show a label and play their sound.
 */
package sc.iter.dashboard.model;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

import org.json.JSONObject;

public class EventType extends BaseModel {
    public Long localId;
    public String type;
    public String name;
    public String ringtoneUri;
    public String ringtoneName;

    public EventType() {
    }

    /**
     * Starts with the device's default notification ringtone and loads its title. Without a
     * default both stay null.
     */
    public EventType(Context context) {
        // getActualDefaultRingtoneUri returns null when the device has no default notification
        // sound.
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (defaultUri != null) {
            this.ringtoneUri = defaultUri.toString();
            loadRingtoneName(context);
        }
    }

    public static EventType fromJson(Context context, JSONObject json, DatabaseWrapper wrapper) {
        String type = json.optString("type");
        EventType et = SQLite.select().from(EventType.class).where(EventTypeProperties.typeProperty.eq(type)).querySingle(wrapper);
        // Only a new row takes the default ringtone; an existing one keeps its stored choice,
        // because bindJson writes just type and name.
        if (et == null) et = new EventType(context);
        et.bindJson(json);
        et.save(wrapper);
        return et;
    }

    private void bindJson(JSONObject json) {
        this.type = json.optString("type");
        // The display name is read from the JSON "description" key, not from "name".
        this.name = json.optString("description");
    }

    public Uri getRingtoneUri() {
        return Uri.parse(ringtoneUri);
    }

    private void loadRingtoneName(Context context) {
        Ringtone r = RingtoneManager.getRingtone(context, Uri.parse(ringtoneUri));
        // A sound the device can't open has no title.
        this.ringtoneName = r != null ? r.getTitle(context) : null;
    }

    /**
     * Sets the new ringtone, refreshes its title, then calls save() on this model.
     */
    public void setRingtone(Context context, String ringtoneUri) {
        this.ringtoneUri = ringtoneUri;
        loadRingtoneName(context);
        // Persists at once through the default database, since no wrapper is passed in.
        save();
    }

    public static List<EventType> listAll() {
        return SQLite.select().from(EventType.class).queryList();
    }

    public static String getNameForType(String type) {
        EventType et = SQLite.select().from(EventType.class).where(EventTypeProperties.typeProperty.eq(type)).querySingle();
        // An unknown type, or one stored without a name, gets a fixed fallback label.
        return et != null && et.name != null ? et.name : "Evento desconhecido";
    }

    public static EventType findById(Long eventTypeId) {
        return SQLite.select().from(EventType.class).where(EventTypeProperties.idProperty.eq(eventTypeId)).querySingle();
    }

    public static Uri getRingtoneUriForType(String type) {
        EventType et = SQLite.select().from(EventType.class).where(EventTypeProperties.typeProperty.eq(type)).querySingle();
        // A type with no stored sound returns null instead of parsing a null string.
        return et != null && et.ringtoneUri != null ? et.getRingtoneUri() : null;
    }
}
