/*
 * Loads a vehicle's events from "/vehicles/{vehicleId}/events" and syncs them with the stored
 * events of that vehicle inside one transaction. Stored events are keyed by remote id. Each
 * returned event is built by Event.fromJsonForVehicle and taken out of that map, and whatever
 * remains is deleted together with its status. The callback receives the events in server order.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sc.iter.dashboard.model.Event;
import sc.iter.dashboard.model.EventProperties;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class VehicleEventsRequest extends ApiRequest<List<Event>> {
    /**
     * Kept for the parse step, which runs after construction and needs the vehicle to scope the
     * query and to pass to Event.fromJsonForVehicle.
     */
    private Vehicle vehicle;

    public VehicleEventsRequest(Context context, final Vehicle vehicle, ApiCallback<List<Event>> callback) {
        // The URL uses the vehicleId, while the local query below filters by the vehicle's
        // primaryKey.
        super(context, Request.Method.GET, "/vehicles/" + vehicle.vehicleId + "/events", callback);
        this.vehicle = vehicle;
    }

    @Override
    protected Response<List<Event>> parseJsonResponse(final NetworkResponse networkResponse, final JSONObject response) {
        final JSONArray results = response.optJSONArray("results");

        final List<Event> events = new ArrayList<>();

        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                List<Event> prevEvents = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Event.class).where(EventProperties.vehicleIdProperty.eq(vehicle.primaryKey)).queryList(databaseWrapper);

                // Keyed by remote id; an event that is still in this map after the results loop
                // was not returned by the server.
                HashMap<Long, Event> eventMap = new HashMap<>();
                for (Event event : prevEvents) {
                    eventMap.put(event.remoteId, event);
                }
                for (int i = 0; i < results.length(); i++) {
                    JSONObject eventJson = results.optJSONObject(i);
                    final Event event = Event.fromJsonForVehicle(vehicle, eventJson, databaseWrapper);

                    events.add(event);
                    eventMap.remove(event.remoteId);
                }

                for (Event eventToRemove : eventMap.values()) {
                    Log.e("NK", "REMOVE EVENT: " + eventToRemove.remoteId + " " + eventToRemove.displayName);
                    // The event's status row is deleted first, so a removed event leaves no status
                    // behind.
                    VehicleStatus status = eventToRemove.getStatus();
                    if (status != null) {
                        status.delete(databaseWrapper);
                    }
                    eventToRemove.delete(databaseWrapper);
                }
            }
        });

        return Response.success(events, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
