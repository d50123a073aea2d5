package sc.iter.dashboard.server;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;

import com.android.volley.AuthFailureError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.server.api.LoginRequest;
import sc.iter.dashboard.server.api.ReloginRequest;

/**
 * Base class for JSON API requests. It provides the base path, the bearer token and User-Agent
 * headers, the timeout and retry policy, and 401 handling through a token refresh.
 */
public abstract class ApiRequest<T> extends Request<T> {

    protected Context context;
    protected ApiCallback<T> callback;

    public interface ApiCallback<T> {
        void onSuccess(T response);
        void onError(VolleyError error);
    }

    public ApiRequest(Context context, int method, String resource, ApiCallback<T> callback) {
        // resource is appended exactly as given, with no separator added, so it carries its own
        // path and query.
        super(method, System.getProperty("fleet.api.url", "https://api.fleet.example/v2/imobi") + resource, null);

        Logger.logTag("NKServer", "Request [" + method + "] " + resource);
        this.context = context.getApplicationContext();
        this.callback = callback;

        // The timeout setting is in seconds, e.g. 30 gives 30000 ms. A request is retried up to 2
        // times, and the 1.0 backoff keeps the timeout the same on each try.
        int timeoutMs = Settings.getTimeout(context) * 1000;
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(timeoutMs, 2, 1.0F));
    }

    /**
     * @return Returns a dictionary of HTTP headers to be sent to the server.
     * @throws AuthFailureError In case of authorization failure
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // getAuthToken throws AuthFailureError when nobody is logged in, so the request fails
        // before it is sent. Subclasses may override getAuthToken.
        headers.put("Authorization", "Bearer " + getAuthToken());
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", buildUserAgent());

        return headers;
    }

    /***
     * Builds a user-agent header with the following structure: <Application Name>/<version>
     * @return The user-agent header built or a fallback value in case of error
     */
    private String buildUserAgent() {
        String appName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Spaces are removed from the app label, e.g. "My App" version 1.2 becomes
            // "MyApp/1.2".
            appName = context.getString(context.getApplicationInfo().labelRes).replace(" ", "") + "/" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appName = "Acme-Dashboard/unknown";
        }

        return appName;
    }

    /***
     * Returns the current authentication token
     * @return Returns the current authentication token
     * @throws AuthFailureError In case there is no user logged in
     */
    protected String getAuthToken() throws AuthFailureError {
        return ApiClient.getAuthToken();
    }

    /**
     * @return The Content-Type of the request body.
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * @return The raw body to be sent.
     * @throws AuthFailureError In case of Auth failure
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        JSONObject jsonBody = getJsonBody();
        // Stays null when there is no JSON body or the encoding fails, and the request is then
        // sent without a body.
        byte[] body = null;
        if (jsonBody != null) {
            try {
                String jsonString = JSONObjectInstrumentation.toString(jsonBody);
                body = jsonString.getBytes("utf-8");
            } catch (UnsupportedEncodingException uee) {
                VolleyLog.d("Unsupported Encoding while trying to get the bytes of %s using %s", jsonBody, "utf-8");
            }
        }
        return body;
    }

    /**
     * Subclasses should override this method in order to provide the request body.
     *
     * @return The JSON object that represents the request body or NULL if there is no body
     */
    protected JSONObject getJsonBody() {
        return null;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        int status = response.statusCode;
        String contents = new String(response.data);

        Response<T> ret = null;

        Logger.logTag("NKServer", "Response " + status + " - " + contents);

        // If tried to reach the server and got an error response, returns specific server error
        if (!response.notModified && (response.statusCode < 200 || response.statusCode >= 300)) {
            if (!handleUnauthorized(response)) {
                ret = Response.error(new ServerError(response));
            }
        } else {
            // If you are able to reach the API, heads to Json parsing
            try {
                JSONObject jsonResponse = JSONObjectInstrumentation.init(new String(response.data));
                ret = parseJsonResponse(response, jsonResponse);
            } catch (JSONException e) {
                e.printStackTrace();
                // For request that return no content (no body)
                ret = parseJsonResponse(response, null);
            }
        }

        return ret;
    }

    /**
     * Subclasses must override this method in order to parse the response
     *
     * @param response Response from Volley
     * @param json     Response body parsed as JSON, or null if it could not be parsed
     * @return Returns the parsed response or the error
     */
    abstract protected Response<T> parseJsonResponse(NetworkResponse response, JSONObject json);

    @Override
    protected void deliverResponse(T response) {
        // A request that got through means the token works, so token refreshes count from zero
        // again. A relogin's own success does not count, or a refused request would relogin
        // forever.
        if (!(this instanceof ReloginRequest)) {
            ApiClient.refreshAttempts = 0;
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // SQLite failures are rethrown as AssertionError rather than reported to the callback.
        if (error.getCause() instanceof SQLiteException) {
            throw new AssertionError("SQL database error", error.getCause());
        } else if (!handleUnauthorized(error.networkResponse)) {
            error.printStackTrace();
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    private boolean handleUnauthorized(NetworkResponse response) {
        // A ReloginRequest does not count as a plain login here, so its 401 forces a logout
        // instead of being passed through.
        boolean isLoginRequest = this instanceof LoginRequest && !(this instanceof ReloginRequest);
        boolean isReloginRequest = this instanceof ReloginRequest;

        // If is login request, the server already responded. No need to retry the request
        if (!isLoginRequest && response != null && response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            if (isReloginRequest) {
                // The token is invalid session expired, end session
                Intent intent = new Intent("force-logout");
                android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                // Unauthorized, meaning login token has expired or something of the sorts.
                // Need to refresh the token and retry
                ApiClient.retryAfterUnauthorized(context, this);
            }
            // true means the 401 was consumed and the caller must not report it as an error.
            return true;
        } else {
            return false;
        }
    }

}
