package sc.iter.dashboard.server.api;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;

/**
 * Logs in with HTTP Basic credentials and, on success, stores the returned user, company and
 * settings locally. The result handed back is the raw network response.
 */
public class LoginRequest extends ApiRequest<NetworkResponse> {
    private String username;
    private String password;

    public LoginRequest(Context context,
                        String username,
                        String password,
                        ApiCallback<NetworkResponse> callback) {
        // A GET, so the credentials travel only in the headers.
        super(context,
            Request.Method.GET,
            "/login", callback);

        this.username = username;
        this.password = password;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // Value is "Basic " plus base64 of "username:password", e.g. "a:b" gives "Basic YTpi".
        // NO_WRAP keeps it on one line, since a header value cannot contain line breaks.
        String auth = "Basic "
            + Base64.encodeToString((username + ":" + password).getBytes(),
            Base64.NO_WRAP);
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", auth);
        return headers;
    }

    @Override
    protected Response<NetworkResponse> parseJsonResponse(NetworkResponse response, JSONObject json) {
        com.raizlabs.android.dbflow.sql.language.Delete.tables(UserAccount.class, Company.class);

        // Missing "user" or "company" objects arrive as null and a missing "token" as "".
        final UserAccount session = UserAccount.fromJson(username, password, json.optJSONObject("user"));
        final String token = json.optString("token");

        final Company company = Company.fromJson(json.optJSONObject("company"));

        // The company is stored first, then attached to the session, and only then is the session
        // saved through ApiClient.
        company.save();

        session.company = company;

        ApiClient.saveUser(session, token);

        Settings.loadFromJson(context, json.optJSONObject("settings"));

        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }
}
