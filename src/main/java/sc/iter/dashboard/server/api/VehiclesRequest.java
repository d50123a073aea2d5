/*
 * Fetches all vehicles of one company from the paged "/vehicles" endpoint by chaining one request
 * per page. Each page's parse stores its vehicles and records the refresh time. Delivery is sent
 * to appendPage, which adds the page to a list shared by every request in the chain, hands the
 * whole list to the callback and queues the next page. An empty page ends the chain: its parse
 * deletes stored vehicles of the company that no page returned, and the callback then gets null as
 * an end marker.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.CompanyProperties;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class VehiclesRequest extends ApiRequest {
    private int page;
    private long companyId;
    /**
     * Shared by reference across all pages of one fetch; the private constructor passes it on so
     * that later pages append to the same list.
     */
    private List<Vehicle> vehicles;

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        appendPage((List<Vehicle>) response);
    }

    /**
     * Same rules as the companies check: 0 turns staleness off, a missing timestamp counts as
     * fresh, and 60 seconds means stale once more than 60000 ms have passed.
     */
    public static boolean isVehiclesStale(Context context, int maxAgeSeconds) {
        if (maxAgeSeconds == 0) {
            return false;
        }

        Date now = new Date();

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        Date lastRefreshDate = new Date(preferences.getLong("LAST_REFRESH_VEHICLES_MILLIS", now.getTime()));

        return now.getTime() - lastRefreshDate.getTime() > (maxAgeSeconds * 1000);
    }

    private static void markVehiclesRefreshed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LAST_REFRESH_VEHICLES_MILLIS", new Date().getTime());
        editor.apply();
    }

    VehiclesRequest(Context context, long companyId, ApiCallback<List<Vehicle>> callback) {
        super(context, Request.Method.GET, "/vehicles?companyId=" + companyId + "&page=" + 0, callback);
        page = 0;
        this.companyId = companyId;
        vehicles = new ArrayList<>();

        // The shared tag lets VehicleBus cancel whichever page is in flight.
        setTag("VEHICLES_REQUEST_TAG");
    }

    private VehiclesRequest(Context context, int page, long companyId, List<Vehicle> vehicles, ApiCallback<List<Vehicle>> callback) {
        super(context, Request.Method.GET, "/vehicles?companyId=" + companyId + "&page=" + page, callback);
        this.page = page;
        this.companyId = companyId;
        this.vehicles = vehicles;

        setTag("VEHICLES_REQUEST_TAG");
    }

    @Override
    protected Response<List<Vehicle>> parseNetworkResponse(NetworkResponse response) {
        // Runs once per page, so the stored refresh time is the time of the latest page parsed.
        Response responseObj = super.parseNetworkResponse(response);
        if (responseObj != null) {
            markVehiclesRefreshed(context);
        }
        return responseObj;
    }

    @Override
    protected Response<List<Vehicle>> parseJsonResponse(final NetworkResponse networkResponse, final JSONObject response) {
        final List<Vehicle> result = new ArrayList<>();
        final JSONArray results = response.optJSONArray("results");

        // An empty page ends paging; the vehicles gathered from earlier pages are then the full
        // set used to decide what to delete.
        if (results.length() == 0) {
            deleteMissingVehicles();
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
        }

        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // The company row is looked up once per page and handed to each vehicle built from
                // it.
                Company company = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Company.class).where(CompanyProperties.idProperty.eq(Long.valueOf(VehiclesRequest.this.companyId))).querySingle();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject eventTypeJson = results.optJSONObject(i);
                    // The index i starts again at 0 on every page.
                    final Vehicle vehicle = Vehicle.fromJson(i, eventTypeJson, databaseWrapper, company);
                    result.add(vehicle);
                }
            }
        });

        return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));

    }

    // Delivers all vehicles loaded so far and requests the next page until an empty page arrives
    protected void appendPage(List<Vehicle> pageOfVehicles) {
        vehicles.addAll(pageOfVehicles);

        // Every page delivers the whole list again. Example: pages of 20, 20 and 0 vehicles give
        // deliveries of 20, 40 and 40, and then onSuccess(null).
        super.deliverResponse(vehicles);

        if (pageOfVehicles != null && !pageOfVehicles.isEmpty()) {
            ApiRequest<List<Vehicle>> request = new VehiclesRequest(context, page + 1, companyId, vehicles, callback);
            ApiClient.addRequest(context, request);
        } else if (callback != null) {
            // Null tells the listener that paging has ended.
            callback.onSuccess(null);
        }
    }

    private void deleteMissingVehicles() {
        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // Stored vehicles of this company; those whose vehicleId appears on no page are
                // deleted, each after its status.
                List<Vehicle> existingVehicles = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Vehicle.class).where(VehicleProperties.companyIdColumn.eq(companyId)).queryList(databaseWrapper);

                HashMap<Long, Vehicle> vehicleMap = new HashMap<>();
                for (Vehicle vehicle : existingVehicles) {
                    vehicleMap.put(vehicle.vehicleId, vehicle);
                }

                for (Vehicle vehicle : vehicles) {
                    vehicleMap.remove(vehicle.vehicleId);
                }

                for (Vehicle vehicleToRemove : vehicleMap.values()) {
                    VehicleStatus status = vehicleToRemove.getStatus();
                    if (status != null) {
                        status.delete(databaseWrapper);
                    }
                    vehicleToRemove.delete(databaseWrapper);
                }
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        // A request cancelled before it delivered anything still reports null, so a listener
        // waiting for the end marker is released.
        if (!hasHadResponseDelivered() && callback != null) {
            callback.onSuccess(null);
        }
    }
}
