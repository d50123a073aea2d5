/*
 * Models an event reported for a vehicle and merges it into the local database from server JSON.
 * fromJsonForVehicle looks up an existing row by remote id, copies the JSON fields, links the
 * vehicle, replaces or deletes the linked VehicleStatus, then saves. fromJson only builds an
 * unsaved copy. The vehicle and status links are lazy containers holding an id, which the getters
 * load on demand.
 */
package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import org.json.JSONObject;

public class Event extends BaseModel {
    public Long localId;
    public Long remoteId;
    public String type;
    public String displayName;
    protected ForeignKeyContainer<Vehicle> vehicle;
    protected ForeignKeyContainer<VehicleStatus> status;

    Event() {

    }

    /**
     * Reuses the event whose remoteId matches the JSON "id" when the lookup chain yields one, and
     * otherwise makes a new one. It then links the event to the given vehicle and its status
     * before save(wrapper) runs.
     */
    public static Event fromJsonForVehicle(Vehicle vehicle, JSONObject eventJson, DatabaseWrapper wrapper) {
        // optLong gives 0 when "id" is missing, so every event without an id matches the same
        // remoteId 0 row.
        Long remoteId = eventJson.optLong("id");
        Event event = SQLite.select()
                .from(Event.class)
                .where(EventProperties.remoteIdProperty.eq(remoteId))
                .querySingle(wrapper);

        if (event == null) event = new Event();

        event.bindJson(eventJson);
        event.vehicle = FlowManager.getContainerAdapter(Vehicle.class).toForeignKeyContainer(vehicle);
        // getStatus() loads the status already linked, so saveFromJson updates that row in place;
        // a missing "status" object deletes it and leaves the link null.
        event.status = VehicleStatus.saveFromJson(event.getStatus(), eventJson.optJSONObject("status"), wrapper);

        event.save(wrapper);
        return event;
    }

    public static Event fromJson(JSONObject eventJson) {
        Event event = new Event();
        event.bindJson(eventJson);
        return event;
    }

    private void bindJson(JSONObject eventJson) {
        remoteId = eventJson.optLong("id");
        type = eventJson.optString("type");
        displayName = eventJson.optString("display_name");
    }

    public Vehicle getVehicle() {
        return vehicle == null ? null : vehicle.load();
    }

    public VehicleStatus getStatus() {
        return status == null ? null : status.load();
    }

    public String getLabel() {
        if (displayName != null && !displayName.isEmpty()) return displayName;
        // A null or empty display name falls back to the name stored for the type, or to a fixed
        // label when none is stored.
        return EventType.getNameForType(type);
    }

}
