/*
 * Tests how route points become a drawn path and stops, the address cache, and the date range
 * dialog. RoutePath is fed hand-built VehicleStatus points. A stop opens at ignition off and
 * closes at ignition on or at the route's end, and the ignition-on points become the drawn
 * positions. The address and dialog tests drive AddressResolver against the test server and
 * DateRangeFilter through its dialogs.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.api.AddressResolver;
import sc.iter.dashboard.ui.component.DateRangeFilter;
import sc.iter.dashboard.ui.page.vehicles.route.RoutePath;
import sc.iter.dashboard.ui.page.vehicles.route.RouteSegment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RoutePathTest extends AppTest {

    /**
     * Builds a status at the given minute after the epoch. Latitude drops 0.001 per minute, so
     * every point is distinct.
     */
    private static VehicleStatus at(int minute, Boolean ignition) {
        VehicleStatus status = new VehicleStatus();
        status.lat = -23.5 - minute / 1000.0;
        status.lng = -46.6;
        status.ignition = ignition;
        status.date = new Date(minute * 60000L);
        return status;
    }

    @Test
    public void stopsOpenAtIgnitionOffAndCloseAtIgnitionOnOrTheRouteEnd() {
        // A null ignition neither opens nor closes a stop.
        List<VehicleStatus> points = Arrays.asList(at(0, false), at(5, null), at(10, true), at(20, null), at(30, false), at(60, false), at(125, false));
        // Trace: off at minute 0 opens a stop, which on at 10 closes. Off at 30 opens the second
        // stop, the repeated offs at 60 and 125 change nothing, and the route end closes it at
        // 125. The on point at minute 10 is the only position.
        RoutePath path = new RoutePath(points);
        assertEquals(Arrays.asList(points.get(2)), path.getPositions());
        List<RouteSegment> stops = path.getSegments();
        assertEquals(2, stops.size());
        assertSame(points.get(0), stops.get(0).startState);
        assertSame(points.get(2), stops.get(0).endState);
        assertTrue(stops.get(0).isFirst);
        assertSame(points.get(4), stops.get(1).startState);
        assertSame(points.get(6), stops.get(1).endState);
        assertTrue(stops.get(1).isLast);
        // The second stop lasts from minute 30 to minute 125, which is 95 minutes, shown as
        // "01h35".
        assertEquals("01h35", stops.get(1).getDurationText());

        // A trip that ends as the engine is switched off ends at a stop.
        points = Arrays.asList(at(0, true), at(10, true), at(20, false));
        stops = new RoutePath(points).getSegments();
        assertEquals(1, stops.size());
        assertSame(points.get(2), stops.get(0).startState);
        assertTrue(stops.get(0).isLast);
    }

    @Test
    public void withoutIgnitionOnEveryPointIsDrawnWithNoStops() {
        // Without any ignition-on point, every point is drawn and no stop is formed. An empty list
        // gives no bounds.
        List<VehicleStatus> points = Arrays.asList(at(0, false), at(10, false));
        RoutePath path = new RoutePath(points);
        assertEquals(points, path.getPositions());
        assertEquals(2, path.getPoints().size());
        assertTrue(path.getSegments().isEmpty());
        assertNull(new RoutePath(new ArrayList<>()).getBounds());
    }

    @Test
    public void addressCacheSkipsEmptyRepliesAndKeepsTheHundredNewest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        JSONArray places = server.data.getJSONArray("places");
        // An empty places reply resolves to "". That answer is not cached, so the next lookup of
        // the same coordinates still goes to the server.
        server.data.put("places", new JSONArray());
        AddressResolver.lookupAddress(context, -23.563f, -46.654f, got::add);
        waitUntil(() -> got.size() == 1);
        assertEquals("", got.get(0));
        server.data.put("places", places);
        AddressResolver.lookupAddress(context, -23.563f, -46.654f, got::add);
        // The count is still 1 right after the call, so this answer did not come synchronously
        // from the cache.
        assertEquals(1, got.size());
        waitUntil(() -> got.size() == 2);
        assertEquals("Rua Augusta, 250, Consolação, São Paulo, São Paulo", got.get(1));

        // Cached: 99 newer addresses later it still answers at once, one more drops it.
        for (int i = 1; i < 100; i++) AddressResolver.lookupAddress(context, i, 0, got::add);
        waitUntil(() -> got.size() == 101);
        AddressResolver.lookupAddress(context, -23.563f, -46.654f, got::add);
        // A cache hit is delivered synchronously, so the answer is there without waiting.
        assertEquals(got.get(1), got.get(101));
        // The hundredth other coordinate evicts the first address, even though it was just read,
        // so entries age from when they were inserted.
        AddressResolver.lookupAddress(context, 100, 0, got::add);
        waitUntil(() -> got.size() == 103);
        AddressResolver.lookupAddress(context, -23.563f, -46.654f, got::add);
        // Right after the call there is still no answer, so the lookup went back to the server.
        assertEquals(103, got.size());
        waitUntil(() -> got.size() == 104);
    }

    @Test
    public void dateRangeFilterKeepsAGivenRangeWithPickedTimesAndDefaultsToTheLastDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The 24-hour setting makes the picked time print as 21:15.
        Settings.System.putString(activity.getContentResolver(), Settings.System.TIME_12_24, "24");
        Object[] got = new Object[3];
        DateRangeFilter.DateRangeListener listener = (c, start, end, text) -> {
            got[0] = start;
            got[1] = end;
            got[2] = text;
        };

        // GregorianCalendar months start at 0, so month 1 is February, shown as 03/02/2024 in
        // day/month order.
        Calendar start = new GregorianCalendar(2024, 1, 3, 8, 5);
        DateRangeFilter filter = new DateRangeFilter(activity, listener);
        AlertDialog dialog = filter.createDialog(start, new GregorianCalendar(2024, 1, 4, 17, 30));
        dialog.show();
        dialog.findViewById(R.id.end_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picks 21:15 for the end, replacing the given 17:30, while the end date stays the same.
        picker.updateTime(21, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's callback is posted, so the looper is idled before the range dialog is
        // confirmed.
        shadowOf(getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The untouched start calendar is passed through as the same object.
        assertSame(start, got[0]);
        assertEquals("03/02/2024 08:05 até 04/02/2024 21:15", got[2]);

        // Without a given end both reset: the day up to now. The same filter makes its dialog again.
        dialog = filter.createDialog(start, null);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        long end = ((Calendar) got[1]).getTimeInMillis();
        // 86400000 ms is 24 hours, allowing one second of slack.
        assertEquals(86400000, end - ((Calendar) got[0]).getTimeInMillis(), 1000);
        // The end should be within five seconds of the current time.
        assertEquals(System.currentTimeMillis(), end, 5000);
    }
}
