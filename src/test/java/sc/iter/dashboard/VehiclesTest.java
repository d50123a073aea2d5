/*
 * Robolectric tests for the vehicle list page and the code that fills it: row texts and Street
 * View images, pull-to-refresh, paging and deleting through VehicleBus, the staleness checks, and
 * StreetViewClient's image sizes. Helpers find a row by its title, flatten its visible texts into
 * one pipe-separated string, and walk the window's view tree for snackbar texts. Each test changes
 * the server's data, the shared preferences or the network state, then acts and polls with
 * waitUntil. Loads finish on their own after the call that starts them, so the tests poll until
 * VehicleBus stops loading or the expected view state shows before they assert.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.StreetViewClient;
import sc.iter.dashboard.server.api.CompaniesRequest;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.server.api.VehiclesRequest;
import sc.iter.dashboard.ui.DashboardActivity;
import sc.iter.dashboard.ui.page.vehicles.VehiclesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sc.iter.dashboard.DashboardTest.openDashboard;
import static sc.iter.dashboard.DashboardTest.rows;
import static sc.iter.dashboard.DashboardTest.text;

public class VehiclesTest extends AppTest {
    /**
     * The tests write LAST_SELECTED_COMPANY and the LAST_REFRESH_* times into this preferences
     * file to steer what the app fetches and when.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);

    private static View row(Activity activity, String title) {
        // Returns the first row whose title matches, or null; callers dereference the result, so a
        // missing row fails the test with a NullPointerException.
        for (View row : rows(activity)) if (text(row, R.id.row_vehicle_title).equals(title)) return row;
        return null;
    }

    /** The row's texts, "-" for those not shown: driver, address, date, speed, temperature, rpm, battery, unread events. */
    private static String texts(View row) {
        StringBuilder texts = new StringBuilder();
        // The order of these ids is the order of the fields in the joined string, and every field
        // ends with '|'. A hidden view gives "-", so an unshown field reads differently from an
        // empty one: a row with no driver starts with "-|".
        for (int id : new int[]{R.id.row_vehicle_driver, R.id.row_vehicle_address, R.id.row_vehicle_datetime, R.id.row_vehicle_velocity,
                R.id.row_vehicle_temperature, R.id.row_vehicle_rpm, R.id.row_vehicle_battery_voltage, R.id.row_vehicle_notification_text}) {
            texts.append(row.findViewById(id).isShown() ? text(row, id) : "-").append('|');
        }
        return texts.toString();
    }

    /** The street image that ABC1D23's row shows, or null. */
    private static Bitmap streetImage(Activity activity) {
        Drawable drawable = ((ImageView) row(activity, "ABC1D23").findViewById(R.id.row_vehicle_image)).getDrawable();
        // The image counts as shown only once the view holds a TransitionDrawable, whose layer 1
        // is the fetched bitmap; any other drawable gives null, which the tests poll on.
        return drawable instanceof TransitionDrawable ? ((BitmapDrawable) ((TransitionDrawable) drawable).getDrawable(1)).getBitmap() : null;
    }

    private static VehiclesFragment page(Activity activity) {
        // The cast fails if the dashboard's frame holds another page.
        return (VehiclesFragment) activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static List<String> snackbars(View view, List<String> texts) {
        // Walks the tree depth first from any view, collecting the text of every snackbar text
        // view. The loop's instanceof check ends the walk at leaves.
        if (view.getId() == android.support.design.R.id.snackbar_text) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) snackbars(((ViewGroup) view).getChildAt(i), texts);
        return texts;
    }

    private static List<Long> storedIds() {
        List<Long> ids = new ArrayList<>();
        // Only company 1, the company the paging test selects, in the order the query returns
        // them.
        for (Vehicle v : SQLite.select().from(Vehicle.class).where(VehicleProperties.companyIdColumn.eq(1L)).queryList()) ids.add(v.vehicleId);
        return ids;
    }

    @Test
    public void rowsShowTheVehiclesAndPullToRefreshReloadsThem() throws Exception {
        DashboardActivity activity = openDashboard().get();
        // Uses the default time zone, so the expected dates match whatever zone the test runs in.
        SimpleDateFormat local = new SimpleDateFormat("dd/MM/yyyy' • 'HH'h'mm", Locale.ENGLISH);
        // The trailing "-" is the unread-events count, hidden here and shown as "3" only after the
        // refresh below. Moto 3 shows coordinates where ABC1D23 shows an address.
        assertEquals("Ana Souza|Avenida Paulista, 1000, Bela Vista, São Paulo, SP|" + local.format(new Date(1715362320000L)) + "|42km/h|88.50 °C|2100 RPM|12.6|-|",
                texts(row(activity, "ABC1D23")));
        assertEquals("-|-23.5874, -46.6576|" + local.format(new Date(1715359800000L)) + "|15km/h|-|-|-|-|", texts(row(activity, "Moto 3")));
        // The image arrives after the rows, so the test waits for it before changing any data.
        waitUntil(() -> streetImage(activity) != null);

        // The server changes the driver while the local row gets 3 unread events. The refresh must
        // show the new driver and keep the local count, so a reload does not overwrite
        // unreadEventsCount.
        server.vehicle(101).getJSONObject("status").put("driver_name", "Carla Nunes");
        Vehicle stored = SQLite.select().from(Vehicle.class).where(VehicleProperties.remoteIdColumn.eq(101L)).querySingle();
        stored.unreadEventsCount = 3;
        stored.save();
        page(activity).onRefresh();
        // Loading can end before the row rebinds, so the wait also needs the new text.
        waitUntil(() -> !VehicleBus.isLoading() && texts(row(activity, "ABC1D23")).startsWith("Carla Nunes|"));
        assertTrue(texts(row(activity, "ABC1D23")).endsWith("|3|"));
    }

    @Test
    public void aFailedReloadShowsASnackbarOverTheCachedRows() throws Exception {
        DashboardActivity activity = openDashboard().get();
        // With the server down, the reload fails with the server-error snackbar. With no active
        // network, it fails with the no-internet snackbar instead. Either way the three cached
        // rows stay.
        server.stop();
        page(activity).onRefresh();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> snackbars(screen, new ArrayList<>()).contains(activity.getString(R.string.empty_view_server_error)));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page(activity).onRefresh();
        waitUntil(() -> snackbars(screen, new ArrayList<>()).contains(activity.getString(R.string.empty_view_no_internet_connection)));
        assertEquals(3, rows(activity).size());
    }

    @Test
    public void pagesUntilAnEmptyPageAndDeletesWhatTheServerNoLongerLists() throws Exception {
        login();
        // Selects company 1, which storedIds filters on.
        prefs.edit().putLong("LAST_SELECTED_COMPANY", 1L).commit();
        VehicleBus.fetchVehicles(app);
        waitUntil(() -> !VehicleBus.isLoading());
        assertEquals(3, storedIds().size());

        // Drops the server's second vehicle. The next full fetch must delete its stored row and
        // its status, leaving 101 and 103.
        server.data.getJSONArray("vehicles").remove(1);
        VehicleBus.fetchVehicles(app);
        waitUntil(() -> !VehicleBus.isLoading());
        assertEquals(Arrays.asList(101L, 103L), storedIds());
        assertEquals(2, SQLite.select().from(VehicleStatus.class).queryList().size());

        // An empty list is also a full listing, so every stored vehicle and status is deleted.
        server.data.put("vehicles", new JSONArray());
        VehicleBus.fetchVehicles(app);
        waitUntil(() -> !VehicleBus.isLoading());
        assertTrue(storedIds().isEmpty());
        assertTrue(SQLite.select().from(VehicleStatus.class).queryList().isEmpty());
    }

    @Test
    public void cancellingAFetchEndsTheLoading() throws Exception {
        login();
        VehicleBus.fetchVehicles(app);
        // Loading is already true when fetchVehicles returns, and filterVehicles with false ends
        // it at once, with no wait.
        assertTrue(VehicleBus.isLoading());
        VehicleBus.filterVehicles(app, "abc", false);
        assertFalse(VehicleBus.isLoading());
    }

    @Test
    public void resumeRefetchesOnlyStaleVehiclesAndCompaniesGoStaleAfterTheirAge() throws Exception {
        ActivityController<DashboardActivity> dashboard = openDashboard();
        // Opening the dashboard has just refreshed, so this resume starts no fetch.
        dashboard.pause().resume();
        assertFalse(VehicleBus.isLoading());
        // The refresh default is in seconds. Backdating by one second more than it makes the
        // vehicles stale, so the next resume fetches, and that fetch resets the refresh time.
        prefs.edit().putLong("LAST_REFRESH_VEHICLES_MILLIS", System.currentTimeMillis() - (Settings.getRefreshDefault(app) + 1) * 1000L).commit();
        dashboard.pause().resume();
        assertTrue(VehicleBus.isLoading());
        waitUntil(() -> !VehicleBus.isLoading());
        assertFalse(VehiclesRequest.isVehiclesStale(app, Settings.getRefreshDefault(app)));

        // 86400 s is one day, and 86401000 ms is one day and one second, so the companies turn
        // stale. A max age of 0 still reports them not stale.
        assertFalse(CompaniesRequest.isCompaniesStale(app, 86400));
        prefs.edit().putLong("LAST_REFRESH_COMPANIES_MILLIS", System.currentTimeMillis() - 86401000L).commit();
        assertTrue(CompaniesRequest.isCompaniesStale(app, 86400));
        assertFalse(CompaniesRequest.isCompaniesStale(app, 0));
    }

    @Test
    public void streetImagesAreScaledToTheServiceLimitAndNeedAMapsKey() throws Exception {
        login();
        List<Bitmap> images = new ArrayList<>();
        StreetViewClient.StreetViewCallback callback = new StreetViewClient.StreetViewCallback() {
            public void onStreetViewAvailable(Double lat, Double lng) {}
            public void onImageReady(Bitmap bitmap, boolean cached, Double lat, Double lng, Integer heading) { images.add(bitmap); }
        };
        // Both sizes come back halved with their aspect kept: 1200x800 gives 600x400, and 400x1200
        // gives 200x600. The larger side is 600 in each case.
        StreetViewClient.fetchStreetViewImage(app, -23.5614, -46.6559, 90, 1200, 800, callback);
        waitUntil(() -> images.size() == 1);
        StreetViewClient.fetchStreetViewImage(app, -23.5614, -46.6559, 90, 400, 1200, callback);
        waitUntil(() -> images.size() == 2);
        assertEquals("600x400", images.get(0).getWidth() + "x" + images.get(0).getHeight());
        assertEquals("200x600", images.get(1).getWidth() + "x" + images.get(1).getHeight());

        // With an empty maps key in the settings, the third fetch reports a null bitmap before
        // returning, which is why the size is checked without waiting.
        Settings.loadFromJson(app, new JSONObject("{\"maps\": {\"key\": \"\"}}"));
        StreetViewClient.fetchStreetViewImage(app, -23.5614, -46.6559, 90, 100, 100, callback);
        assertEquals(3, images.size());
        assertNull(images.get(2));
    }

    @Test
    public void aStreetImageThatFailedIsFetchedAgainWhenItsRowIsShownAgain() throws Exception {
        // Points image fetches at a path that fails. The finished-request listener shows when the
        // image request has ended, so the test can check that no image was set.
        String imageUrl = System.getProperty("streetview.image.url");
        System.setProperty("streetview.image.url", imageUrl + "/nowhere");
        // A copy-on-write list lets the wait loop iterate while the queue's listener adds to it.
        List<Request<?>> ended = new CopyOnWriteArrayList<>();
        StreetViewClient.getRequestQueue(app).addRequestFinishedListener(ended::add);
        DashboardActivity activity = openDashboard().get();
        waitUntil(() -> {
            for (Request<?> request : ended) if (request instanceof ImageRequest) return true;
            return false;
        });
        assertNull(streetImage(activity));

        System.setProperty("streetview.image.url", imageUrl);
        // After the URL is restored, refreshing rebinds the row and fetches the image again, so a
        // failed image is not remembered as done.
        page(activity).onRefresh();
        waitUntil(() -> streetImage(activity) != null);
    }
}
