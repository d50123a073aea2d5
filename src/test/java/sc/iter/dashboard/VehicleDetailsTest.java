/*
 * Exercises the vehicle details screen: its header and map, the alert switches, the block and
 * trunk commands with their confirmation dialogs, polling while a command is pending, recreation
 * on rotation, server errors and the daily summary's date picker. loadVehicle logs in and fetches
 * company 1's vehicles into the database; open then starts the screen for a stored vehicle and
 * waits until its list shows the expected number of rows, keeping that list for the text and
 * confirm helpers.
 */
package sc.iter.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.ui.page.vehicles.details.VehicleDetailsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen keeps every list row laid out; on a shorter one, rows off screen have no
 * views and findViewById on the list would miss them.
 */
@Config(qualifiers = "h2000dp")
public class VehicleDetailsTest extends AppTest {
    /**
     * Set by open and read by the helpers, so those helpers only work after open.
     */
    private RecyclerView list;

    /** Logs in and loads company 1's vehicles as the dashboard does; returns the stored vehicle. */
    static Vehicle loadVehicle(long id) throws Exception {
        login();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putLong("LAST_SELECTED_COMPANY", 1).commit();
        VehicleBus.fetchVehicles(app);
        waitForVehicles();
        return loadStored(id);
    }

    /** Waits until the fetch has ended with company 1's three vehicles stored. */
    static void waitForVehicles() throws Exception {
        // Both conditions are needed: the loading flag alone does not show what ended up stored.
        waitUntil(() -> !VehicleBus.isLoading() && SQLite.select().from(Vehicle.class).queryList().size() == 3);
    }

    private VehicleDetailsActivity open(Vehicle vehicle, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailsActivity.class).putExtra("param_vehicle_id", vehicle.primaryKey);
        VehicleDetailsActivity activity = Robolectric.buildActivity(VehicleDetailsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.vehicle_details_recycler_view);
        // Rows bind asynchronously. The count depends on the case: 5 for vehicle 101 with its
        // events, 4 where the events part shows only an empty-view message.
        waitUntil(() -> list.getChildCount() == rows);
        return activity;
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    private void confirm(int buttonId) {
        // The command is only sent once the dialog this button opens is confirmed with its
        // positive button.
        list.findViewById(buttonId).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheVehicleAndSendsItsCommands() throws Exception {
        VehicleDetailsActivity activity = open(loadVehicle(101), 5);
        assertEquals("ABC1D23", activity.getTitle().toString());
        // The map's single marker sits at the vehicle's stored position.
        assertEquals(new LatLng(-23.5614, -46.6559), MapPageTest.mapOf(activity.getFragmentManager().findFragmentById(R.id.map)).markers.get(0).position);
        assertEquals("Avenida Paulista, 1000, Bela Vista, São Paulo, SP", text(R.id.row_vehicle_address_view));
        // The distance comes from a separate summary request, so it is polled.
        waitUntil(() -> text(R.id.distance).equals("42.300km"));
        assertEquals("Ignição ligada", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.vehicle_title)).getText().toString());

        assertTrue(((Switch) list.findViewById(R.id.first_action_toggle)).isChecked());
        // The switch is disabled while its request runs, so the server flag plus the switch being
        // enabled again means the request finished.
        list.findViewById(R.id.second_action_toggle).performClick();
        waitUntil(() -> Boolean.TRUE.equals(server.alert(101, "fence")) && list.findViewById(R.id.second_action_toggle).isEnabled());
        assertTrue(((Switch) list.findViewById(R.id.second_action_toggle)).isChecked());
        // The new alert value is saved to the database too.
        assertTrue(loadStored(101).getAlerts().get(1).value);

        confirm(R.id.action_block_vehicle_button);
        Button block = list.findViewById(R.id.action_block_vehicle_button);
        // Once the block succeeds, the same button turns into the unblock button.
        waitUntil(() -> block.isEnabled() && block.getText().toString().equals(activity.getString(R.string.vehicle_row_unblock_generic_button_text)));
        assertTrue(server.vehicle(101).getJSONObject("status").getBoolean("blocked"));
        assertTrue(loadStored(101).blocked);
    }

    static Vehicle loadStored(long id) {
        return SQLite.select().from(Vehicle.class).where(VehicleProperties.remoteIdColumn.eq(id)).querySingle();
    }

    @Test
    public void aPendingCommandKeepsTheButtonsDisabledUntilPollingSeesTheChange() throws Exception {
        Vehicle truck = loadVehicle(102);
        // Marking a block request before opening makes the screen treat a command as pending,
        // which keeps the command buttons disabled.
        ApiClient.markBlockRequest(truck);
        VehicleDetailsActivity activity = open(truck, 4);
        assertEquals(activity.getString(R.string.empty_view_no_events), text(R.id.empty_view_message));
        Button trunk = list.findViewById(R.id.action_generic_block_button);
        assertEquals("Baú", text(R.id.action_generic_block_label));
        assertFalse(trunk.isEnabled());
        assertFalse(list.findViewById(R.id.action_block_vehicle_button).isEnabled());

        // Changing the trunk status on the server is what polling must notice before the trunk
        // button is enabled again.
        server.vehicle(102).getJSONObject("status").put("trunk_locked", false);
        waitUntil(() -> trunk.isEnabled() && trunk.getText().toString().equals(activity.getString(R.string.vehicle_row_lock_generic_button_text)));
        confirm(R.id.action_generic_block_button);
        // After the lock is confirmed, the server flag flips and the button offers unlock.
        waitUntil(() -> server.vehicle(102).getJSONObject("status").getBoolean("trunk_locked") && trunk.isEnabled()
                && trunk.getText().toString().equals(activity.getString(R.string.vehicle_row_unlock_generic_button_text)));
    }

    @Test
    public void aTurnedScreenLoadsItsVehicleOnceAndOnlyTheNewScreenPolls() throws Exception {
        Vehicle truck = loadVehicle(102);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailsActivity.class).putExtra("param_vehicle_id", truck.primaryKey);
        // The database is held up, so the screen turns before its vehicle has loaded.
        Semaphore database = new Semaphore(0);
        // A transaction that blocks on a zero-permit semaphore occupies the database's async
        // queue, so the screen's vehicle load cannot finish before the recreate.
        FlowManager.getDatabase(DatabaseMigrations.class).beginTransactionAsync(wrapper -> database.acquireUninterruptibly()).build().execute();
        ActivityController<VehicleDetailsActivity> controller = Robolectric.buildActivity(VehicleDetailsActivity.class, intent).setup();
        controller.recreate();
        boolean[] loaded = {false};
        // An empty transaction queued after releasing nothing yet; its success callback setting
        // loaded is what the test waits on once the block is released.
        FlowManager.getDatabase(DatabaseMigrations.class).beginTransactionAsync(wrapper -> { }).success(transaction -> loaded[0] = true).build().execute();
        database.release();
        waitUntil(() -> loaded[0]);
        assertEquals("DEF4G56", controller.get().getTitle().toString());
        // One marker shows the vehicle was drawn once, not once for each screen.
        assertEquals(1, MapPageTest.mapOf(controller.get().getFragmentManager().findFragmentById(R.id.map)).markers.size());

        // With a command pending the screen polls the status; turned, the old screen stops.
        ApiClient.markBlockRequest(truck);
        controller.recreate();
        waitUntil(() -> "DEF4G56".equals(controller.get().getTitle().toString()));
        // The adapter owns the poll timer; this same object is kept so its timer can be checked
        // after the next recreate.
        Object polling = ((RecyclerView) controller.get().findViewById(R.id.vehicle_details_recycler_view)).getAdapter();
        Field timer = polling.getClass().getDeclaredField("pollTimer");
        timer.setAccessible(true);
        assertNotNull(timer.get(polling));
        controller.recreate();
        // Recreating stops the old screen's polling, which sets its timer field to null.
        assertNull(timer.get(polling));
        waitUntil(() -> "DEF4G56".equals(controller.get().getTitle().toString()));
        // Tearing down the last screen stops its polling as well before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void serverErrorsShowTheMessageAndPutTheSwitchBack() throws Exception {
        Vehicle car = loadVehicle(101);
        // With the first server-side vehicle removed, the screen's requests come back with the
        // server error message while the stored copy still opens.
        server.data.getJSONArray("vehicles").remove(0);
        VehicleDetailsActivity activity = open(car, 4);
        waitUntil(() -> text(R.id.empty_view_message).equals(activity.getString(R.string.empty_view_server_error)));
        list.findViewById(R.id.second_action_toggle).performClick();
        waitUntil(() -> list.findViewById(R.id.second_action_toggle).isEnabled());
        // A failed alert toggle puts the switch back and leaves the stored value false.
        assertFalse(((Switch) list.findViewById(R.id.second_action_toggle)).isChecked());
        assertFalse(loadStored(101).getAlerts().get(1).value);
    }

    @Test
    public void theDailySummaryFollowsThePickedDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A fixed zone makes the picked calendar days fall where the expected distances assume;
        // the finally block restores the previous default for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            open(loadVehicle(101), 5);
            waitUntil(() -> text(R.id.distance).equals("42.300km"));
            Calendar day = Calendar.getInstance();
            // The first pick is yesterday, with 12.500km; the second is the day before, with no
            // data, shown as " - ".
            for (String expected : new String[]{"12.500km", " - "}) {
                day.add(Calendar.DAY_OF_MONTH, -1);
                list.findViewById(R.id.summary_date).performClick();
                DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // Sets the dialog's date; confirming with the positive button applies it.
                picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the posted reload before the distance is read.
                shadowOf(getMainLooper()).idle();
                assertEquals(expected, text(R.id.distance));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
