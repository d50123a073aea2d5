package sc.iter.dashboard.server.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Objects;

import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.api.PushRequest;

/**
 * Process-wide singleton that remembers the last push id the server accepted, in the
 * "InstanceIdService" preferences under "LAST_TOKEN".
 */
public class PushRegistrar {

    private static PushRegistrar instance;

    public interface TokenCallback {
        void onResult(boolean registered);
    }

    /**
     * Not synchronized. The context is only read by the constructor and is not kept.
     */
    public static PushRegistrar getInstance(Context context) {
        if (instance == null) {
            instance = new PushRegistrar(context);
        }
        return instance;
    }

    private String lastSentToken;
    private boolean registering = false;

    private PushRegistrar(Context context) {
        SharedPreferences prefs =
            context.getSharedPreferences("InstanceIdService", Context.MODE_PRIVATE);

        // Null until a registration has succeeded once.
        lastSentToken = prefs.getString("LAST_TOKEN", null);
    }

    /**
     * apply() writes to disk later, but the in-memory token changes at once.
     */
    private synchronized void saveToken(Context context, String currentToken) {
        SharedPreferences prefs  =
            context.getSharedPreferences("InstanceIdService", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("LAST_TOKEN",currentToken);
        editor.apply();
        this.lastSentToken = currentToken;
    }

    public void sendTokenIfChanged(Context context) {
        final String token = FirebaseInstanceId.getInstance().getToken();

        final UserAccount session = ApiClient.getCurrentUser();

        // Objects.equals treats two nulls as equal, so a null value with nothing stored sends
        // nothing.
        if (session != null && !Objects.equals(token, this.lastSentToken)) {
            sendToken(context);
        }
    }

    /**
     * Callers must ensure a user is logged in, because PushRequest throws otherwise. The
     * registering flag allows one request at a time and is cleared only in the callbacks.
     */
    synchronized void sendToken(final Context context) {
        // Get token
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Null or empty values are never sent.
        if (refreshedToken != null && !refreshedToken.isEmpty() && !registering) {
            registering = true;
            ApiClient.addRequest(context, new PushRequest(context, new ApiRequest.ApiCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The result is the id the request sent, so the saved value is exactly what
                    // the server received.
                    saveToken(context, result);
                    registering = false;
                }

                @Override
                public void onError(VolleyError error) {
                    registering = false;
                }
            }));
        }
    }

    public void checkToken(final TokenCallback callback) {
        // Runs off the main thread and delivers the answer on it. Any RuntimeException is logged
        // and reported as false.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    FirebaseInstanceId iid = FirebaseInstanceId.getInstance();

                    return (iid.getCreationTime() != 0) && (iid.getToken() != null);
                } catch (RuntimeException e) {
                    Crashlytics.logException(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean tokenOk) {
                callback.onResult(tokenOk);
            }
        }.execute();
    }

}
