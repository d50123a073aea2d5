/*
 * Downloads a vehicle's daily summaries from "/vehicles/{vehicleId}/summary" and reconciles the
 * stored summaries of that vehicle inside one database transaction. Stored rows are keyed by their
 * date value. Each returned summary, built by DailySummary.fromJsonForVehicle, takes its date out
 * of that map, and every date left over is deleted. The callback gets the parsed summaries in
 * server order.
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

import sc.iter.dashboard.model.DailySummary;
import sc.iter.dashboard.model.DailySummaryProperties;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class VehicleSummaryRequest extends ApiRequest<List<DailySummary>> {
    /**
     * Needed after construction to scope the stored-summary query and to pass to
     * DailySummary.fromJsonForVehicle.
     */
    private Vehicle vehicle;

    public VehicleSummaryRequest(Context context, final Vehicle vehicle, ApiCallback<List<DailySummary>> callback) {
        super(context, Request.Method.GET, "/vehicles/" + vehicle.vehicleId + "/summary", callback);
        this.vehicle = vehicle;
    }

    @Override
    protected Response<List<DailySummary>> parseJsonResponse(final NetworkResponse networkResponse, final JSONObject response) {
        final JSONArray results = response.optJSONArray("results");

        final List<DailySummary> summaries = new ArrayList<>();

        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                List<DailySummary> prevSummaries = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(DailySummary.class).where(DailySummaryProperties.vehicleIdProperty.eq(vehicle.primaryKey)).queryList(databaseWrapper);

                // Keyed by date, so two stored rows with the same date leave only the later one in
                // the map.
                HashMap<Long, DailySummary> summaryMap = new HashMap<>();
                for (DailySummary summary : prevSummaries) {
                    summaryMap.put(summary.date, summary);
                }
                for (int i = 0; i < results.length(); i++) {
                    JSONObject summaryJson = results.optJSONObject(i);
                    final DailySummary summary = DailySummary.fromJsonForVehicle(vehicle, summaryJson, databaseWrapper);

                    summaries.add(summary);
                    // Example: stored dates A, B, C and server dates B, C, D leave only A in the
                    // map, so A alone is deleted, while D goes through fromJsonForVehicle like the
                    // others.
                    summaryMap.remove(summary.date);
                }

                for (DailySummary summaryToRemove : summaryMap.values()) {
                    Log.e("NK", "REMOVE SUMMARY OF FOLLOWING DATE: " + summaryToRemove.date);
                    summaryToRemove.delete(databaseWrapper);
                }
            }
        });

        return Response.success(summaries, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
