/*
 * Fetches "/vehicles/{vehicleId}/status" and passes the raw JSON to a StatusListener, wrapping it
 * in the ApiCallback that the base class expects.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class VehicleStatusRequest extends ApiRequest<JSONObject> {
    public interface StatusListener {
        /**
         * The index given to the constructor comes back unchanged, so one listener serving several
         * requests can tell which of them answered.
         */
        void onStatus(JSONObject status, int index);

        void onError(VolleyError error);
    }

    public VehicleStatusRequest(Context context, Vehicle vehicle, final StatusListener listener, final int index) {
        super(context, Request.Method.GET, "/vehicles/" + vehicle.vehicleId + "/status", new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                listener.onStatus(response, index);
            }

            @Override
            public void onError(VolleyError error) {
                listener.onError(error);
            }
        });
    }

    @Override
    protected Response<JSONObject> parseJsonResponse(NetworkResponse networkResponse, JSONObject response) {
        // The JSON object is delivered exactly as received, with no parsing.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
