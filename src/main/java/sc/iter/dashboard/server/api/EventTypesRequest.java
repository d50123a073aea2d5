/*
 * Downloads event types from "/event_types" and reconciles the local table with them inside one
 * database transaction. Each result is built through EventType.fromJson, and every stored row
 * whose type string is absent from the results is deleted. The parsed list, in server order, is
 * what the callback receives.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;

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

import sc.iter.dashboard.model.EventType;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class EventTypesRequest extends ApiRequest<List<EventType>> {
    public EventTypesRequest(Context context, ApiCallback<List<EventType>> callback) {
        super(context, Request.Method.GET, "/event_types", callback);
    }

    @Override
    protected Response<List<EventType>> parseJsonResponse(final NetworkResponse networkResponse, final JSONObject response) {

        final JSONArray results = response.optJSONArray("results");
        final List<EventType> eventTypes = new ArrayList<>();

        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                List<EventType> prevEventTypes = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(EventType.class).queryList(databaseWrapper);

                // Keyed by the type string; if two stored rows share a type, only the last one
                // seen stays in the map and can be deleted below.
                HashMap<String, EventType> eventTypesMap = new HashMap<>();
                for (EventType eventType : prevEventTypes) {
                    eventTypesMap.put(eventType.type, eventType);
                }

                for (int i = 0; i < results.length(); i++) {
                    JSONObject eventTypeJson = results.optJSONObject(i);
                    EventType eventType = EventType.fromJson(context, eventTypeJson, databaseWrapper);

                    eventTypes.add(eventType);
                    // Taking the parsed type out of the map marks it as still present, so
                    // afterwards the map holds exactly the types the server no longer lists.
                    eventTypesMap.remove(eventType.type);
                }

                for (EventType eventTypeToRemove : eventTypesMap.values()) {
                    eventTypeToRemove.delete(databaseWrapper);
                }
            }
        });

        return Response.success(eventTypes, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
