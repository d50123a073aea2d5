package sc.iter.dashboard.server.api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;

/**
 * Registers this device's push id for the logged-in user. The success result is the id that was
 * sent, not anything read from the reply.
 */
public class PushRequest extends ApiRequest<String> {

    private final UserAccount session;
    private final String pushId;

    public PushRequest(Context context, ApiCallback<String> callback) {
        this(context, "/push", callback);
    }

    /**
     * Package-private so code in this package can reuse the request against another endpoint.
     */
    PushRequest(Context context, String endpoint, ApiCallback<String> callback) {
        super(context, Request.Method.POST, endpoint, callback);


        // Construction throws AssertionError when nobody is logged in, so callers must check
        // ApiClient.getCurrentUser() first.
        if (ApiClient.getCurrentUser() != null) {
            session = ApiClient.getCurrentUser();
        } else {
            throw new AssertionError("Can't send request if user is not logged in");
        }

        // Read once here, so the body and the success result carry the same value.
        pushId = FirebaseInstanceId.getInstance().getToken();
    }

    @Override
    protected String getAuthToken() throws AuthFailureError {
        return session.authToken;
    }

    @Override
    protected JSONObject getJsonBody() {
        JSONObject body = null;
        try {
            body = new JSONObject();
            body.putOpt("pushId", pushId);

        } catch (JSONException e) {
            e.printStackTrace();
            body = null;
        }

        return body;
    }

    @Override
    protected Response<String> parseJsonResponse(NetworkResponse response, JSONObject json) {
        return Response.success(pushId, HttpHeaderParser.parseCacheHeaders(response));
    }
}
