package sc.iter.dashboard.server.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.server.ApiRequest;

/**
 * Changes one alert setting of a vehicle with PUT. The body is a single pair keyed by alert.type,
 * e.g. {"<type>": value}.
 */
public class VehicleAlertRequest extends ApiRequest<JSONObject> {

    private Vehicle.Alert alert;

    public VehicleAlertRequest(Context context,
                               Vehicle vehicle,
                               Vehicle.Alert alert,
                               ApiCallback<JSONObject> callback) {
        super(context,
            Request.Method.PUT,
            String.format(Locale.ENGLISH,"/vehicles/%d/alerts", vehicle.vehicleId),
            callback);

        this.alert = alert;
    }

    @Override
    protected JSONObject getJsonBody() {
        JSONObject body = null;
        try {
            body = new JSONObject();
            // A null alert, or a null type or value, leaves the body as an empty object {},
            // because putOpt skips null keys and values.
            if (alert != null) {
                body.putOpt(alert.type, alert.value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            body = null;
        }

        return body;
    }

    @Override
    protected Response<JSONObject> parseJsonResponse(NetworkResponse response, JSONObject json) {
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    }
}
