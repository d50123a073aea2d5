/*
 * Drives the route screen end to end under Robolectric. It rewrites vehicle 101's route dates on
 * the fake server relative to one fixed instant, logs in, fetches the vehicles, opens the details
 * screen and follows its route menu item into the route activity. The map object is read out of
 * the map fragment by reflection, so the test can count polylines and markers and fire the marker
 * and camera listeners directly. One test then checks drawing, marker taps, the filter, clearing
 * it and the timed refresh in that order, each step relying on the state the previous one left.
 */
package sc.iter.dashboard;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.ui.page.vehicles.details.VehicleDetailsActivity;
import sc.iter.dashboard.ui.page.vehicles.route.RouteActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RouteTest extends AppTest {
    /**
     * Route dates are written in this pattern, which carries a numeric zone offset, so each one
     * stands for an absolute instant whatever the default time zone is.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
    /**
     * Captured once, so every date written to the server and every expected display string derive
     * from the same instant; reading the clock again could let them differ across a minute
     * boundary.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Formats the instant that lies the given number of minutes before now; for example, 30 gives
     * now minus 1,800,000 ms.
     */
    private String minutesAgo(long minutes) {
        return format.format(new Date(now - minutes * 60000));
    }

    /**
     * Reads the current text of a view on the route screen; the id must belong to a TextView or
     * the cast fails.
     */
    private static String text(RouteActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTheRouteTapsArrowAndStopFiltersClearsAndRefreshes() throws Exception {
        // Vehicle 101's route: on, on two days ago; off, on, on in the last half hour.
        JSONArray route = server.vehicle(101).getJSONArray("route");
        // Minutes before now for route entries 0 to 4. Only 30, 20 and 10 fall inside the last 24
        // hours, which is what the filter step later counts on.
        long[] ago = {2880, 2875, 30, 20, 10};
        // Only the first five entries get new dates, so the server's route must hold at least five
        // points.
        for (int i = 0; i < ago.length; i++) route.getJSONObject(i).put("date", minutesAgo(ago[i]));

        Application app = RuntimeEnvironment.getApplication();
        login();
        // Company 1 is selected before the fetch, so the fetch loads that company's vehicles,
        // vehicle 101 among them.
        app.getSharedPreferences("PREFERENCES", 0).edit().putLong("LAST_SELECTED_COMPANY", 1).commit();
        VehicleBus.fetchVehicles(app);
        // The fetch runs asynchronously; the lookup below would find nothing if it ran before
        // loading ended.
        waitUntil(() -> !VehicleBus.isLoading());
        // Finds the stored row by its server id; the row's local primaryKey is what the details
        // screen takes as its extra.
        Vehicle vehicle = SQLite.select().from(Vehicle.class).where(VehicleProperties.remoteIdColumn.eq(101L)).querySingle();

        VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class,
                new Intent().putExtra("param_vehicle_id", vehicle.primaryKey)).setup().get();
        // Tapping the menu item only records the started intent; building the route activity from
        // that intent checks that the details screen passes along what the route needs.
        shadowOf(details).clickMenuItem(R.id.action_route);
        RouteActivity activity = Robolectric.buildActivity(RouteActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        // The fragment keeps its GoogleMap in a private field named map, and only through it can
        // the test reach the polylines, markers and listeners.
        Field mapField = com.google.android.gms.maps.MapFragment.class.getDeclaredField("map");
        mapField.setAccessible(true);
        GoogleMap map = (GoogleMap) mapField.get(activity.getFragmentManager().findFragmentById(R.id.route_map));

        // Drawing waits on the route request, so the test polls until the single polyline appears.
        waitUntil(() -> map.polylines.size() == 1);
        assertEquals("Rota ABC1D23", activity.getTitle().toString());
        // The ignition-on points make the line; origin, last position, 3 arrows and 1 stop.
        assertEquals(4, map.polylines.get(0).points.size());
        assertEquals(6, map.markers.size());

        // Per the marker order above, index 2 is the first of the three arrows, the one at the
        // oldest point.
        Marker firstArrow = map.markers.get(2);
        map.markerClickListener.onMarkerClick(firstArrow);
        // The arrow shows its point's time, 2880 minutes back, day first, then a bullet, then
        // hours and minutes joined by an h, as in 14h05.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy' • 'HH'h'mm", Locale.ENGLISH).format(new Date(now - 2880 * 60000)),
                text(activity, R.id.vehicle_state_datetime));
        // The address is looked up asynchronously after the tap, so it is polled rather than
        // asserted at once.
        waitUntil(() -> text(activity, R.id.vehicle_state_address).equals("Rua Augusta, 250, Consolação, São Paulo, São Paulo"));

        Marker stop = map.markers.get(5);
        // The stop starts at the ignition-off point 30 minutes back and lasts until the next point
        // 20 minutes back, so arrival shows the first time and time spent shows 00h10.
        map.markerClickListener.onMarkerClick(stop);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stops_info_view).getVisibility());
        assertEquals(new SimpleDateFormat("HH'h'mm", Locale.ENGLISH).format(new Date(now - 30 * 60000)), text(activity, R.id.vehicle_arrival));
        assertEquals("00h10", text(activity, R.id.vehicle_time_spent));
        waitUntil(() -> text(activity, R.id.vehicle_state_address).equals("Avenida Paulista, 1000, Bela Vista, São Paulo, São Paulo"));

        // The filter dialog starts on the last 24 hours: off, on, on -> a line of 2, one first stop.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Of the five points only those at 30, 20 and 10 minutes remain, and the two ignition-on
        // ones make the line.
        waitUntil(() -> map.polylines.size() == 1 && map.polylines.get(0).points.size() == 2);
        assertEquals(4, map.markers.size());
        // The card marks an active filter; clearing must hide it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.route_filter_card).getVisibility());

        activity.findViewById(R.id.clear_filter_button).performClick();
        // Clearing brings back the full route, the same four line points as before.
        waitUntil(() -> map.polylines.size() == 1 && map.polylines.get(0).points.size() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.route_filter_card).getVisibility());

        // Auto refresh after the settings' 60 s picks up a new position.
        route.put(new JSONObject().put("lat", -23.561).put("lng", -46.656).put("date", minutesAgo(5)).put("ignition", true));
        // Advancing the main looper's clock by the refresh interval fires the scheduled reload
        // without real waiting; the added ignition-on point makes the line five points long.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> map.polylines.size() == 1 && map.polylines.get(0).points.size() == 5);

        // A pan shows the return button; the next refresh redraws the route without it.
        View back = activity.findViewById(R.id.component_map_return_to_position);
        // The gesture reason is what stands for a user pan here.
        map.cameraMoveStartedListener.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        assertEquals(View.VISIBLE, back.getVisibility());
        // A second interval runs another refresh; the button is polled until it is gone, because
        // the redraw follows the reload.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> back.getVisibility() == View.GONE);
    }
}
