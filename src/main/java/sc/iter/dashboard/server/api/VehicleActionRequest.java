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
 * Sends a toggle command: the command is always the opposite of the vehicle's locally known state,
 * so the Vehicle passed in must be current.
 */
public class VehicleActionRequest extends ApiRequest<JSONObject> {

    public enum VehicleAction {
        BLOCK_VEHICLE,
        LOCK_TRUNK
    }

    Vehicle vehicle;
    VehicleAction action;


    public VehicleActionRequest(Context context,
                                Vehicle vehicle,
                                VehicleAction action,
                                ApiCallback<JSONObject> callback) {
        // Locale.ENGLISH keeps the id in ASCII digits whatever the device locale, e.g. vehicleId
        // 42 gives "/vehicles/42/actions".
        super(context,
            Request.Method.POST,
            String.format(Locale.ENGLISH,"/vehicles/%d/actions", vehicle.vehicleId),
            callback);

        this.vehicle = vehicle;
        this.action = action;
    }

    @Override
    protected JSONObject getJsonBody() {
        JSONObject body = null;
        try {
            body = new JSONObject();
            final boolean lock;
            String command;
            // Any action other than LOCK_TRUNK takes the block branch. E.g. trunkLocked false
            // sends "lock_trunk".
            if (action == VehicleAction.LOCK_TRUNK) {
                lock = !vehicle.trunkLocked;
                command = lock ? "lock_trunk" : "unlock_trunk";
            } else {
                lock = !vehicle.blocked;
                command = lock ? "block_vehicle" : "unblock_vehicle";
            }
            body.putOpt("command", command);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, the body is null.
            body = null;
        }

        return body;
    }

    @Override
    protected Response<JSONObject> parseJsonResponse(NetworkResponse response, JSONObject json) {
        return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    }
}
