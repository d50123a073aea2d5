/*
 * Tests the global map page of the dashboard, plus the location lookup. The marker list, camera
 * target, zoom, map type and listeners of GoogleMap are read and called directly, so taps and
 * gestures are simulated by invoking the registered listeners. openMap and showMapPage fill the
 * controller, activity, page and map fields that the helpers rely on, and leaveMap pauses whatever
 * dashboard was opened.
 */
package sc.iter.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.location.LocationTracker;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.ui.DashboardActivity;
import sc.iter.dashboard.ui.page.vehicles.details.VehicleDetailsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode renders real pixels, which balloonColor needs to read marker colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPageTest extends AppTest {
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity activity;
    private Fragment page;
    private GoogleMap map;

    /** The stand-in map behind one of the app's map fragments. */
    static GoogleMap mapOf(Fragment fragment) throws Exception {
        // The field is read by reflection because the map fragment exposes no accessor for it;
        // getDeclaredField looks only at MapFragment itself.
        Field map = com.google.android.gms.maps.MapFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        return (GoogleMap) map.get(fragment);
    }

    /** Logs in, lets the vehicles list load, then opens the map page from the drawer. */
    private void openMap() throws Exception {
        login();
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        activity = controller.get();
        VehicleDetailsTest.waitForVehicles();
        showMapPage();
        // Three markers means every stored vehicle with a position has been drawn.
        waitUntil(() -> map.markers.size() == 3);
    }

    private void showMapPage() throws Exception {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_global_map, 0);
        // The page fragment is tagged with the menu item's id as a string. The assignment inside
        // the lambda keeps the fragment once it appears.
        waitUntil(() -> (page = activity.getFragmentManager().findFragmentByTag(String.valueOf(R.id.menu_global_map))) != null);
        // The map lives in a child fragment of the page, tagged "advancedMapFragment".
        map = mapOf(page.getChildFragmentManager().findFragmentByTag("advancedMapFragment"));
    }

    /** The device knows its position and the app may read it. */
    private static void ownLocation() {
        Context app = RuntimeEnvironment.getApplication();
        // Without the fine-location grant, the last known location set below could not be read by
        // the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location own = new Location("gps");
        own.setLatitude(-23.5);
        own.setLongitude(-46.6);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", own);
    }

    @After
    public void leaveMap() {
        // controller stays null in tests that never open the dashboard, such as the location
        // lookup test.
        if (controller != null) controller.pause();
    }

    private Marker marker(String title) {
        // Returns null when no marker has that title, so callers fail on first use.
        for (Marker m : map.markers) if (m.title.equals(title)) return m;
        return null;
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static int balloonColor(Marker marker) {
        // Samples the middle column three pixels above the bottom edge of the icon bitmap, where
        // the pin's fill colour is compared with the ignition colours.
        return marker.icon.bitmap.getPixel(marker.icon.bitmap.getWidth() / 2, marker.icon.bitmap.getHeight() - 3);
    }

    @Test
    public void showsTheVehiclesAndOpensTheSelectedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ownLocation();
        openMap();
        assertEquals(ContextCompat.getColor(app, R.color.colorVehiclePinIgnitionOn), balloonColor(marker("ABC1D23")));
        assertEquals(ContextCompat.getColor(app, R.color.colorVehiclePinIgnitionOff), balloonColor(marker("DEF4G56")));
        // The two vehicles are expected to get different icon bitmaps, not just different colours.
        assertFalse(marker("ABC1D23").icon.bitmap.sameAs(marker("Moto 3").icon.bitmap));
        // The camera fits the three vehicles and the own location.
        waitUntil(() -> new LatLng((-23.5874 + -23.5) / 2, (-46.6576 + -46.6) / 2).equals(map.target));

        // Calling the listener stands for a tap on the marker; the page then zooms to 18 and fills
        // the details panel.
        map.markerClickListener.onMarkerClick(marker("DEF4G56"));
        waitUntil(() -> map.zoom == 18f);
        assertEquals("DEF4G56", text(R.id.vehicle_title));
        assertEquals("Praça da Sé, Sé, São Paulo, SP", text(R.id.vehicle_state_address));
        view(R.id.component_map_navigation).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the navigation intent, whose data carries the vehicle's coordinates
        // formatted with six decimals.
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString().contains("ll=-23.548900,-46.638800"));

        // A user's gesture shows the return button, which brings the camera back.
        map.target = new LatLng(0, 0);
        // REASON_GESTURE marks the move as the user's, which is what makes the return button
        // appear.
        map.cameraMoveStartedListener.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        view(R.id.component_map_return_to_position).performClick();
        // Returning moves the camera back onto the selected marker and hides the button again.
        assertEquals(marker("DEF4G56").position, map.target);
        assertEquals(View.GONE, view(R.id.component_map_return_to_position).getVisibility());

        // Switching to satellite here is expected to carry over to the details screen, which shows
        // a hybrid map.
        view(R.id.component_map_satellite_toggle).performClick();
        view(R.id.vehicle_details).performClick();
        VehicleDetailsActivity details = Robolectric.buildActivity(VehicleDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> "DEF4G56".equals(details.getTitle().toString()));
        assertEquals("satellite view is remembered", GoogleMap.MAP_TYPE_HYBRID, mapOf(details.getFragmentManager().findFragmentById(R.id.map)).getMapType());
    }

    @Test
    public void theOwnPositionCanBeAskedForBeforeTheMapListens() throws Exception {
        ownLocation();
        LatLng[] got = new LatLng[1];
        // A plain Activity is enough, since no map is involved. The one-slot array lets the lambda
        // store its result.
        new LocationTracker(Robolectric.buildActivity(Activity.class).setup().get()).fetchCurrentLatLng(latLng -> got[0] = latLng);
        // The callback is posted to the main looper, so it runs only once the looper is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals(new LatLng(-23.5, -46.6), got[0]);
    }

    @Test
    public void vehiclesWithoutAPositionGetNoMarker() throws Exception {
        controller = DashboardTest.openDashboard();
        activity = controller.get();
        // Removing every status leaves the vehicles without any position.
        com.raizlabs.android.dbflow.sql.language.Delete.tables(VehicleStatus.class);
        List<Object> lists = new CopyOnWriteArrayList<>();
        // Collects the bus emissions so the test knows when the stored vehicles have been
        // published.
        Subscription bus = VehicleBus.instance.asObservable().subscribe(lists::add);
        VehicleBus.loadVehiclesFromDb(activity);
        // Waits for two emissions after subscribing, then unsubscribes so the list stops growing.
        waitUntil(() -> lists.size() == 2);
        bus.unsubscribe();
        showMapPage();
        // The page has had the stored vehicles from the bus by then.
        long until = System.currentTimeMillis() + 1000;
        // There is no event to wait on here, so a full second of wall time passes before the
        // absence of markers is checked.
        waitUntil(() -> System.currentTimeMillis() > until);
        assertTrue(map.markers.isEmpty());
        // The page goes on following the bus: with their positions back the vehicles get markers.
        VehicleBus.fetchVehicles(activity);
        waitUntil(() -> map.markers.size() == 3);
    }

    @Test
    public void mapClickAndBackClearTheSelection() throws Exception {
        openMap();
        View navigation = view(R.id.component_map_navigation);
        map.markerClickListener.onMarkerClick(marker("ABC1D23"));
        assertEquals(View.VISIBLE, navigation.getVisibility());
        map.mapClickListener.onMapClick(new LatLng(0, 0));
        // A click on empty map clears the selection and hides the navigation button.
        assertEquals(View.GONE, navigation.getVisibility());

        map.markerClickListener.onMarkerClick(marker("ABC1D23"));
        // With a vehicle selected, the first back press only clears the selection; the second one
        // finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadsPeriodicallyAndFollowsTheSelectedVehicle() throws Exception {
        openMap();
        Marker truck = marker("DEF4G56");
        map.markerClickListener.onMarkerClick(truck);
        waitUntil(() -> map.zoom == 18f);
        // Vehicle 102 is the selected DEF4G56. Its stored latitude is changed directly in the
        // database, so only a reload can pick it up.
        VehicleStatus status = VehicleDetailsTest.loadStored(102).getStatus();
        status.lat = -23.55;
        status.save();
        // Advancing the main looper by 15 seconds triggers the periodic reload. Both the marker
        // and the followed camera are then expected at the new latitude with the old longitude.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        LatLng moved = new LatLng(-23.55, -46.6388);
        waitUntil(() -> moved.equals(truck.position) && moved.equals(map.target));
    }
}
