/*
 * Requests a vehicle's route points from "/vehicles/{vehicleId}/routes" and turns each entry of
 * the "results" array into a VehicleStatus; nothing is written to the database.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class VehicleRoutesRequest extends ApiRequest<List<VehicleStatus>> {
    public VehicleRoutesRequest(Context context, Vehicle vehicle, ApiCallback<List<VehicleStatus>> callback) {
        super(context, Request.Method.GET, "/vehicles/" + vehicle.vehicleId + "/routes", callback);
    }

    public VehicleRoutesRequest(Context context, Vehicle vehicle, String query, ApiCallback<List<VehicleStatus>> callback) {
        // The query string is appended unchanged after "?"; query "limit=10" for vehicleId 7 gives
        // "/vehicles/7/routes?limit=10".
        super(context, Request.Method.GET, "/vehicles/" + vehicle.vehicleId + "/routes?"+query, callback);
    }

    @Override
    protected Response<List<VehicleStatus>> parseJsonResponse(NetworkResponse networkResponse, JSONObject response) {
        JSONArray results = response.optJSONArray("results");

        List<VehicleStatus> statusList = new ArrayList<>();
        // Entries keep their array order in the returned list.
        for (int i = 0; i < results.length(); i++) {
            JSONObject statusJson = results.optJSONObject(i);
            statusList.add(VehicleStatus.fromJson(statusJson));
        }

        return Response.success(statusList, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
