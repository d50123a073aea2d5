/*
 * Robolectric tests of event-type sounds and push messages. Data comes from the test server
 * through the app's own requests, pushes are delivered by starting PushService with a message
 * bundle, and results are read from the shadow NotificationManager and from storage. loadData logs
 * in and stores vehicle 101 and three event types, and each test after it relies on that state.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Subscription;

import sc.iter.dashboard.model.EventType;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.api.EventTypesRequest;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.server.push.PushService;
import sc.iter.dashboard.ui.DashboardActivity;
import sc.iter.dashboard.ui.alerts.AlertPreferencesActivity;
import sc.iter.dashboard.ui.page.vehicles.details.VehicleDetailsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertsAndPushTest extends AppTest {
    /**
     * The same URI AppTest sets as the device default, so event types loaded in these tests start
     * with it.
     */
    private static final String DEFAULT_SOUND = "content://media/internal/audio/media/1";
    private final Context app = RuntimeEnvironment.getApplication();

    /** Logs in, loads the vehicles and the event types as the dashboard does. */
    private void loadData() throws Exception {
        playable(DEFAULT_SOUND);
        VehicleDetailsTest.loadVehicle(101);
        ApiClient.addRequest(app, new EventTypesRequest(app, null));
        // Waiting on the stored count, not the request, means the database writes are done before
        // a test reads them.
        waitUntil(() -> EventType.listAll().size() == 3);
    }

    /** A sound the device can play. */
    private void playable(String uri) {
        // ShadowMediaPlayer treats a source as playable only once media info is registered for it;
        // this info gives a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private void push(String username, long userId, long vehicleId, String type) {
        Bundle data = new Bundle();
        data.putString("username", username);
        // User, company, event and vehicle travel as JSON strings inside the bundle; the user id
        // decides whether the push belongs to the logged-in user, as
        // onlyTheLoggedInUsersPushesAreShown shows.
        data.putString("user", "{\"id\": " + userId + "}");
        data.putString("company", "{\"id\": 1}");
        data.putString("event", "{\"id\": 9001, \"type\": \"" + type + "\", \"status\": {\"lat\": -23.5, \"lng\": -46.6}}");
        data.putString("vehicle", "{\"id\": " + vehicleId + ", \"plate\": \"XYZ9A99\", \"name\": \"Novo\", \"type\": \"truck\"}");
        // Creating the service and sending one start command, with flags 0 and start id 1, hands
        // the bundle over as an arriving push would.
        Robolectric.buildService(PushService.class, new Intent().putExtras(data)).create().startCommand(0, 1);
    }

    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The sound the notification plays: its channel's, from API 26. */
    private String sound(Notification notification) {
        return manager.getNotificationChannel(notification.getChannelId()).getSound().toString();
    }

    private List<Notification> notifications() {
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent opened(Notification notification) {
        // The PendingIntent may hold a back stack; the last saved intent is the screen that opens
        // on top.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void aPushBecomesANotificationThatOpensTheVehicle() throws Exception {
        loadData();
        List<Object> reloads = new CopyOnWriteArrayList<>();
        // Collects every item the bus emits, and the wait below ends at the first one.
        Subscription bus = VehicleBus.instance.asObservable().subscribe(reloads::add);
        push("demo", 7, 101, "ignition_on");
        waitUntil(() -> !reloads.isEmpty());
        bus.unsubscribe();
        // A later push for another vehicle leaves this notification opening its own vehicle.
        push("demo", 7, 102, "ignition_on");
        // Looked up by tag "0" and the vehicle id, 101, as its notification id.
        Notification notification = shadowOf(manager).getNotification("0", 101);
        assertEquals("Ignição ligada", notification.extras.getString(Notification.EXTRA_TITLE));
        // The text is the stored vehicle's plate, not the plate in the message, because vehicle
        // 101 is stored.
        assertEquals("ABC1D23", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(DEFAULT_SOUND, sound(notification));
        assertEquals(1, VehicleDetailsTest.loadStored(101).unreadEventsCount);

        Intent open = opened(notification);
        assertEquals(VehicleDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The extra holds the stored row's primary key, not the API id 101.
        assertEquals(VehicleDetailsTest.loadStored(101).primaryKey, (Long) open.getLongExtra("param_vehicle_id", 0));
        Robolectric.buildActivity(VehicleDetailsActivity.class, open).setup();
        // Opening the details screen must both cancel the notification and reset the unread count
        // to 0; the wait gives each time to happen.
        waitUntil(() -> shadowOf(manager).getNotification("0", 101) == null && VehicleDetailsTest.loadStored(101).unreadEventsCount == 0);
    }

    @Test
    public void eventTypesNeedNoDeviceSoundAndASoundThatCantBeOpenedHasNoName() throws Exception {
        // Removes the default that AppTest set, so the device has no notification sound.
        android.provider.Settings.System.putString(app.getContentResolver(), android.provider.Settings.System.NOTIFICATION_SOUND, null);
        login();
        ApiClient.addRequest(app, new EventTypesRequest(app, null));
        waitUntil(() -> EventType.listAll().size() == 3);
        EventType type = EventType.listAll().get(0);
        // With no device default, a new event type gets no sound instead of failing.
        assertNull(type.ringtoneUri);
        type.setRingtone(app, "content://media/internal/audio/media/99");
        // No media info was registered for media/99, so the sound cannot be opened and has no
        // name, yet the re-read type below still holds its URI.
        assertNull(type.ringtoneName);
        assertEquals("content://media/internal/audio/media/99", EventType.listAll().get(0).ringtoneUri);
    }

    @Test
    public void onlyTheLoggedInUsersPushesAreShown() throws Exception {
        loadData();
        push("other", 8, 101, "ignition_on");
        // User id 8 is not the logged-in user's 7, so nothing is posted even though vehicle 101 is
        // stored.
        assertTrue(notifications().isEmpty());
        // The user id matches; the vehicle is not stored, so the message's own data is shown.
        push("other", 7, 999, "fence_exit");
        assertEquals("XYZ9A99", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        // Without a stored vehicle, the notification opens the dashboard rather than vehicle
        // details.
        assertEquals(DashboardActivity.class.getName(), opened(notifications().get(0)).getComponent().getClassName());
    }

    @Test
    public void aPickedSoundIsKeptForItsEventType() throws Exception {
        loadData();
        Activity activity = Robolectric.buildActivity(AlertPreferencesActivity.class).setup().get();
        // The activity's content view is the ListView itself, the first child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Idling lets the list lay out its rows so that getChildAt returns them.
        shadowOf(getMainLooper()).idle();
        // Row 2 has to be the type used by the fence_exit push below.
        assertEquals("Saída de cerca", ((TextView) list.getChildAt(2).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        String picked = "content://media/internal/audio/media/7";
        playable(picked);
        // Delivering RESULT_OK with the picked URI runs onActivityResult, which stores it on row
        // 2's type before the push arrives.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(picked)));

        push("demo", 7, 101, "fence_exit");
        // The notification's channel carries the picked sound, not the device default.
        assertEquals(picked, sound(notifications().get(0)));
    }
}
