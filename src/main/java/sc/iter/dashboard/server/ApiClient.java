package sc.iter.dashboard.server;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.MyApplication;
import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.Event;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.api.LoginRequest;
import sc.iter.dashboard.server.api.ReloginRequest;
import sc.iter.dashboard.server.push.PushService;

/**
 * Holds the request queue, the logged-in user and the token refresh state. All of it is static and
 * unsynchronized.
 */
public class ApiClient {

    private static RequestQueue volleyQueue;
    private static UserAccount currentUser;
    private static ImageLoader imageLoader;
    static int refreshAttempts = 0;
    private static boolean loginUpdatePending = false;

    /***
     * Returns the volley request queue used for requests
     *
     * @param context The context used to access to the Application Context
     * @return Returns request queue
     */
    private static RequestQueue getVolleyQueue(Context context) {
        if (volleyQueue == null) {
            // The application context keeps the long-lived queue from holding on to an Activity.
            volleyQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        return volleyQueue;
    }

    /***
     * Returns current user
     *
     * @return Returns current user or NULL if no user is logged in
     */
    public static UserAccount getCurrentUser() {
        if (currentUser == null) {
            // Lazily loads the first stored account, which stays null when none is stored.
            currentUser = SQLite.select().from(UserAccount.class).querySingle();
        }

        // Triggers a background relogin when the flag is set. The current user is returned at
        // once, without waiting for the relogin.
        if (needsLoginUpdate()) {
            refreshLoginIfNeeded();
        }

        return currentUser;
    }

    /**
     * Saves the user to the database and uses it as the current user
     *
     * @param account    The user to be saved.
     * @param authToken Authentication token
     */
    public static void saveUser(UserAccount account, String authToken) {
        // The token is kept in the authToken field, and getAuthToken reads it back from there.
        account.authToken = authToken;
        currentUser = account;
        currentUser.save();
    }

    public static void logout(Context context) {
        currentUser = null;
        Delete.tables(UserAccount.class, Company.class, Vehicle.class, Event.class, VehicleStatus.class);

        // Removes the cached refresh times and selected company. NEEDS_LOGIN_UPDATE in the same
        // file is left as it is.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.remove("LAST_REFRESH_COMPANIES_MILLIS");
        editor.remove("LAST_SELECTED_COMPANY");
        editor.remove("LAST_REFRESH_VEHICLES_MILLIS");
        editor.apply();

        PushService.cancelAllNotifications(context);
    }

    /***
     * Returns the authentication token of the current user, if any
     *
     * @return Returns the authentication token of the current user, if any
     * @throws AuthFailureError Thrown in case no user is logged in
     */
    public static String getAuthToken() throws AuthFailureError {
        UserAccount currentUser = ApiClient.getCurrentUser();
        // If there is no user registered, throw unauthorized
        if (currentUser == null) {
            throw new AuthFailureError();
        }

        return currentUser.authToken;
    }

    public static void cancelRequestsByTag(Context context, String tag) {
        getVolleyQueue(context).cancelAll(tag);
    }

    /**
     * Queues a new API request
     * @param context The current context, used to access the volleyQueue
     * @param request The request to queue
     */
    @SuppressWarnings("unchecked")
    public static void addRequest(Context context, ApiRequest request) {
        Object tag = request.getTag();
        // Cancels queued requests that share this tag, as cancelRequestsByTag does, so only the
        // newest tagged request completes.
        if (tag != null) {
            getVolleyQueue(context).cancelAll(request.getTag());
        }

        getVolleyQueue(context).add(request);
    }

    /**
     * Called when a non-login request gets a 401. It refreshes the token with a ReloginRequest and
     * queues the original request again once the relogin succeeds.
     */
    static void retryAfterUnauthorized(final Context context, final ApiRequest request) {
        if (request instanceof LoginRequest) {
            // If it's a login request throw an error
            throw new AssertionError("Should not refresh token to login request");
        }

        // Give up once more than two token refreshes have been attempted
        refreshAttempts++;
        // The counter is static and is reset here and by any request that succeeds. Retries from
        // requests refused at the same time therefore add up, and the third attempt ends with
        // onError(null), so callbacks must accept a null error.
        if (refreshAttempts > 2) {
            refreshAttempts = 0;
            request.callback.onError(null);
        } else {
            final UserAccount user = getCurrentUser();
            if (user == null) {
                // With no stored user, a local force-logout broadcast is sent and the original
                // callback is never called.
                Intent intent = new Intent("force-logout");
                android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Logger.logTag("NKLog", "User not found");
            } else {
                getVolleyQueue(context).add(new ReloginRequest(context, user, new ApiRequest.ApiCallback<NetworkResponse>() {
                    @Override
                    public void onSuccess(NetworkResponse response) {
                        // Queues the same request object again. Its headers are rebuilt when it is
                        // sent, so it picks up the new token.
                        getVolleyQueue(context).add(request);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        request.callback.onError(error);
                    }
                }));
            }
        }
    }

    public static ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getVolleyQueue(context), new ImageLoader.ImageCache() {
                // Capacity is counted in entries, so at most 20 bitmaps are held whatever their
                // size.
                private final LruCache<String, Bitmap> cache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return this.cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    this.cache.put(url, bitmap);
                }
            });
        }

        return imageLoader;
    }

    /**
     * Remembers the time the block was requested, for the provided vehicle
     *
     * @param vehicle The vehicle to be blocked
     */
    public static void markBlockRequest(Vehicle vehicle) {
        SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("BLOCK_REQUEST_TIMEOUT", Context.MODE_PRIVATE).edit();
        // Stored in seconds, keyed by the vehicle id string. isBlockRequestExpired compares in the
        // same unit.
        long timestampSeconds = System.currentTimeMillis() / 1000;
        editor.putLong(vehicle.vehicleId.toString(), timestampSeconds);
        editor.apply();
    }

    /**
     * Clears the block request markers for the provided vehicle
     *
     * @param vehicle The vehicle to be unblocked
     */
    public static void clearBlockRequest(Vehicle vehicle) {
        SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("BLOCK_REQUEST_TIMEOUT", Context.MODE_PRIVATE).edit();
        editor.remove(vehicle.vehicleId.toString());
        editor.apply();
    }

    /**
     * Returns whether there is no pending block request for a certain vehicle,
     * or the pending one is older than the vehicle poll timeout
     *
     * @param vehicle The vehicle the request was made for
     * @return True if there is no block request or it is expired
     */
    public static boolean isBlockRequestExpired(Vehicle vehicle) {
        Context context = MyApplication.getAppContext();

        SharedPreferences timeoutPrefs = context.getSharedPreferences("BLOCK_REQUEST_TIMEOUT", Context.MODE_PRIVATE);
        if (timeoutPrefs.contains(vehicle.vehicleId.toString())) {
            long timestampNow = System.currentTimeMillis() / 1000;
            long timestampRequest = timeoutPrefs.getLong(vehicle.vehicleId.toString(), 0);
            // The poll timeout is compared in seconds. With a timeout of 60 and a request at 1000,
            // the request is still pending at 1060 and expired at 1061.
            return timestampNow - timestampRequest > Settings.getVehiclePollTimeout(context);
        } else {
            return true;
        }
    }

    public static void setNeedsLoginUpdate(boolean needsUpdate)
    {
        // apply() writes asynchronously, but needsLoginUpdate sees the new value immediately.
        SharedPreferences.Editor editor = MyApplication.getAppContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NEEDS_LOGIN_UPDATE", needsUpdate);
        editor.apply();
    }

    private static boolean needsLoginUpdate()
    {
        return MyApplication.getAppContext().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getBoolean("NEEDS_LOGIN_UPDATE", false);
    }

    private static void refreshLoginIfNeeded() {
        if (loginUpdatePending)
            return;

        // Set before getCurrentUser is called, because getCurrentUser calls back into this method.
        // The guard then returns at once instead of recursing.
        loginUpdatePending = true;
        final Context context = MyApplication.getAppContext();
        final UserAccount user = getCurrentUser();
        if (user == null) {
            Intent intent = new Intent("force-logout");
            android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Logger.logTag("NKLog", "User not found");
            // Nothing stored is left to refresh: the next login brings fresh data, so the flag and
            // the guard are cleared.
            setNeedsLoginUpdate(false);
            loginUpdatePending = false;
        } else {
            getVolleyQueue(context).add(new ReloginRequest(context, user, new ApiRequest.ApiCallback<NetworkResponse>() {
                @Override
                public void onSuccess(NetworkResponse response) {
                    // The flag is cleared only on success, so a failed relogin is tried again on
                    // the next getCurrentUser.
                    setNeedsLoginUpdate(false);
                    loginUpdatePending = false;
                }

                @Override
                public void onError(VolleyError error) {
                    loginUpdatePending = false;
                }
            }));
        }
    }
}
