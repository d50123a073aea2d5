/*
 * Tests the session lifecycle against the fake server: logout with its confirmation, push token
 * registration, renewal of expired tokens, a refused relogin, a relogin once a day has passed,
 * block-request timeouts and the persistence of settings. Requests sent straight through ApiClient
 * report into one shared results list through collect, so the tests wait on its size and read the
 * entries in arrival order. The push token the app registered is read from the registration
 * service's preferences, and server.pushId tells what the server holds, so the tests compare the
 * two.
 */
package sc.iter.dashboard;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.api.CompaniesRequest;
import sc.iter.dashboard.server.api.PushRequest;
import sc.iter.dashboard.server.api.VehicleEventsRequest;
import sc.iter.dashboard.server.push.InstanceIdService;
import sc.iter.dashboard.ui.DashboardActivity;
import sc.iter.dashboard.ui.LoginActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both successes and errors land here in arrival order; each callback call adds exactly one
     * entry, which the size-based waits rely on.
     */
    private final List<Object> results = new ArrayList<>();

    private <T> ApiRequest.ApiCallback<T> collect() {
        return new ApiRequest.ApiCallback<T>() {
            public void onSuccess(T result) { results.add(result); }
            // A null error is stored as a fixed string so it still counts as one entry and can be
            // asserted by equality, as the refused push request does.
            public void onError(VolleyError error) { results.add(error == null ? "null error" : error); }
        };
    }

    /** The push id that the app's own registration stored once the server accepted it. */
    private String registeredToken() {
        // Stays null until the server has accepted a registration, which is what the logout and
        // push tests wait for.
        return app.getSharedPreferences("InstanceIdService", 0).getString("LAST_TOKEN", null);
    }

    private static String next(android.app.Activity activity) {
        // Returns the class name of the activity the given one started next; the shadow removes
        // that intent from its queue, so a second call reads the one after it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logoutAfterConfirmationClearsEverythingAndOpensLogin() throws Exception {
        login();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waiting for registration ensures the server holds a push id, which the logout must then
        // remove.
        waitUntil(() -> registeredToken() != null);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A posted notification that the logout is expected to cancel.
        notifications.notify(1, new Notification());

        // Cancelled, the logout leaves the page current: closing a search brings its title back.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        // Search is opened and a query submitted first, so the cancel path is checked while the
        // page is in a changed state.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bruno", true);
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_logout, 0);
        // The negative button cancels the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((SearchView) search.getActionView()).setIconified(true);
        assertEquals("Veículos", activity.getSupportActionBar().getTitle());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_logout, 0);
        // Opening the confirmation alone must not end the screen.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the logout completes before the checks.
        shadowOf(getMainLooper()).idle();

        // Logout starts the login screen and clears the user, the stored companies and every
        // notification.
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertNull(ApiClient.getCurrentUser());
        assertTrue(SQLite.select().from(Company.class).queryList().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Removing the server's push id is asynchronous, so it is polled.
        waitUntil(() -> server.pushId("demo") == null);
    }

    @Test
    public void pushTokenIsSentOnResumeAndAgainOnRefresh() throws Exception {
        login();
        // Building the login activity with a logged-in user resumes a screen, which is where the
        // token is sent.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The app's registration has ended (one runs at a time), and the server holds the id.
        waitUntil(() -> FirebaseInstanceId.getInstance().getToken().equals(registeredToken()));
        assertEquals(registeredToken(), server.pushId("demo"));
        // The push service hands out a new token and tells the app.
        app.getSharedPreferences("FirebaseInstanceId", 0).edit().putString("token", "refreshed").commit();
        Robolectric.buildService(InstanceIdService.class).create().startCommand(0, 1);
        waitUntil(() -> "refreshed".equals(server.pushId("demo")));
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        login();
        // Each time: earlier renewals that ended well don't count against this one.
        for (int i = 1; i <= 3; i++) {
            String token = ApiClient.getCurrentUser().authToken;
            // Invalidates the current token on the server, so the next request is refused until
            // the client renews it.
            server.expireTokens();
            ApiClient.addRequest(app, new CompaniesRequest(app, collect()));
            // A final copy of the loop counter, since the lambda cannot capture i.
            int done = i;
            waitUntil(() -> results.size() == done);
            // The resent request returns the full list of nine companies, and the user now holds a
            // different token.
            assertEquals(9, ((List<?>) results.get(i - 1)).size());
            assertNotEquals(token, ApiClient.getCurrentUser().authToken);
        }
    }

    @Test
    public void refusedReloginEndsOnTheLoginScreen() throws Exception {
        login();
        // With the stored password changed, the app's automatic relogin with its saved credentials
        // is refused.
        server.data.getJSONArray("users").getJSONObject(0).put("password", "changed");
        server.expireTokens();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The dashboard's first request meets the expired token; after the refused relogin the
        // screen finishes, hands over to login and clears the user.
        waitUntil(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertNull(ApiClient.getCurrentUser());
    }

    @Test
    public void staleCompaniesBringADailyRelogin() throws Exception {
        login();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        SharedPreferences preferences = app.getSharedPreferences("PREFERENCES", 0);
        // The dashboard stores this time once companies have loaded, so its presence means the
        // first load is done.
        waitUntil(() -> preferences.contains("LAST_REFRESH_COMPANIES_MILLIS"));
        String token = ApiClient.getCurrentUser().authToken;
        // A day later the app comes back to the front.
        preferences.edit().putLong("LAST_REFRESH_COMPANIES_MILLIS", System.currentTimeMillis() - 86401000L).commit();
        // A pause and resume runs the check that happens when the app returns to the front; a new
        // token proves a relogin took place.
        dashboard.pause().resume();
        waitUntil(() -> !token.equals(ApiClient.getCurrentUser().authToken));
    }

    @Test
    public void stillRefusedAfterTwoReloginsTheRequestFailsAndOtherErrorsPassStraightOn() throws Exception {
        login();
        server.expireTokens();
        // A push request keeps the token it was made with, so each relogin leaves it refused.
        ApiClient.addRequest(app, new PushRequest(app, collect()));
        waitUntil(() -> !results.isEmpty());
        // After both relogins the request is still refused and ends with a null error, stored as
        // the fixed string.
        assertEquals("null error", results.get(0));

        String token = ApiClient.getCurrentUser().authToken;
        Vehicle unknown = new Vehicle();
        // A vehicle id the server does not know makes the events request answer 404.
        unknown.vehicleId = 999L;
        ApiClient.addRequest(app, new VehicleEventsRequest(app, unknown, collect()));
        waitUntil(() -> results.size() == 2);
        // The 404 reaches the callback as a ServerError, and the unchanged token shows it set off
        // no relogin.
        assertEquals(404, ((ServerError) results.get(1)).networkResponse.statusCode);
        assertEquals(token, ApiClient.getCurrentUser().authToken);

        // A request sent with no callback ends on its error too.
        boolean[] ended = {false};
        // With a null callback the error still passes through deliverError; the flag is set only
        // once super returns, so reaching it means the call did not throw.
        ApiClient.addRequest(app, new VehicleEventsRequest(app, unknown, null) {
            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
                ended[0] = true;
            }
        });
        waitUntil(() -> ended[0]);
    }

    @Test
    public void blockRequestPendsUntilThePollTimeoutOrAClear() throws Exception {
        // Sets the status poll timeout to 30 seconds for the block-request checks.
        Settings.loadFromJson(app, new JSONObject("{\"vehicles_status_poll\": {\"timeout\": 30}}"));
        Vehicle vehicle = new Vehicle();
        vehicle.vehicleId = 101L;
        // A vehicle with no stored mark counts as expired.
        assertTrue(ApiClient.isBlockRequestExpired(vehicle));
        ApiClient.markBlockRequest(vehicle);
        assertFalse(ApiClient.isBlockRequestExpired(vehicle));
        // Marks are stored in seconds under the vehicle id; backdating one to 31 seconds ago
        // passes the 30-second timeout.
        app.getSharedPreferences("BLOCK_REQUEST_TIMEOUT", 0).edit().putLong("101", System.currentTimeMillis() / 1000 - 31).commit();
        assertTrue(ApiClient.isBlockRequestExpired(vehicle));
        ApiClient.markBlockRequest(vehicle);
        // Clearing removes even a fresh mark, so it reads as expired again without any wait.
        ApiClient.clearBlockRequest(vehicle);
        assertTrue(ApiClient.isBlockRequestExpired(vehicle));
    }

    @Test
    public void settingsDefaultThenComeFromLoginAndOutliveARestart() throws Exception {
        // Built-in defaults apply while nothing has been stored.
        assertEquals(Integer.valueOf(5), Settings.getVehiclePollInterval(app));
        assertEquals(Integer.valueOf(60), Settings.getVehiclePollTimeout(app));
        assertNull(Settings.getMapsKey(app));
        login();
        // After a simulated restart the values below can only come from what was stored at login.
        newProcess();
        assertEquals(Integer.valueOf(2), Settings.getVehiclePollInterval(app));
        assertEquals(Integer.valueOf(30), Settings.getVehiclePollTimeout(app));
        assertEquals("stand-in-key", Settings.getMapsKey(app));
        // Missing numbers take their defaults; a missing poll or maps object keeps what was there,
        // also when the first settings of a new process lack them.
        newProcess();
        // This JSON lacks the poll and maps objects: timeout and map refresh come from it, the
        // default refresh falls back to 60, and the poll timeout and maps key keep the values
        // stored at login.
        Settings.loadFromJson(app, new JSONObject("{\"timeout\": 25, \"refresh\": {\"map\": 5}}"));
        assertEquals(Integer.valueOf(25), Settings.getTimeout(app));
        assertEquals(Integer.valueOf(60), Settings.getRefreshDefault(app));
        assertEquals(Integer.valueOf(5), Settings.getRefreshMap(app));
        assertEquals(Integer.valueOf(30), Settings.getVehiclePollTimeout(app));
        assertEquals("stand-in-key", Settings.getMapsKey(app));
    }
}
