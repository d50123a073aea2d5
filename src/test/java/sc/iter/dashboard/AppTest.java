package sc.iter.dashboard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import com.android.volley.RequestQueue;

import fleetapi.FleetApiServer;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.StreetViewClient;
import sc.iter.dashboard.server.api.AddressResolver;
import sc.iter.dashboard.server.api.LoginRequest;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.server.push.PushRegistrar;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the API stand-in with the tests' data, the app pointed at it, and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FleetApiServer server;

    @Before
    public void startServer() throws Exception {
        newProcess();
        // A device has a default notification sound that plays (event types start with it).
        android.net.Uri sound = android.net.Uri.parse("content://media/internal/audio/media/1");
        android.provider.Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.System.NOTIFICATION_SOUND, sound.toString());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        server = FleetApiServer.start(new File("src/test/resources/fleet-data.json"), 0).pointAppAtMe();
    }

    @After
    public void stopServer() {
        // The app keeps its user in a static field, which outlives a test.
        ApiClient.logout(RuntimeEnvironment.getApplication());
        server.stop();
    }

    /** Clears the app's static state as a new process would (Robolectric keeps the app's classes from test to test). */
    protected static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{ApiClient.class, Settings.class, PushRegistrar.class, VehicleBus.class, AddressResolver.class, StreetViewClient.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                if (f.get(null) instanceof RequestQueue) {
                    // The old process's requests end with it.
                    ((RequestQueue) f.get(null)).cancelAll(request -> true);
                    ((RequestQueue) f.get(null)).stop();
                }
                f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
            }
        }
        Field subject = VehicleBus.class.getDeclaredField("subject");
        subject.setAccessible(true);
        subject.set(VehicleBus.instance, rx.subjects.BehaviorSubject.create());
    }

    /** Idles the main looper until the condition holds (Volley and DBFlow answer from their own threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
        }
        assertTrue("timed out", condition.call());
    }

    /** Logs in as the login screen does. */
    protected static void login() throws Exception {
        LoginRequest request = new LoginRequest(RuntimeEnvironment.getApplication(), "demo", "demo", null);
        ApiClient.addRequest(RuntimeEnvironment.getApplication(), request);
        // Delivered once parsed: user, company and settings are all stored by then.
        waitUntil(request::hasHadResponseDelivered);
    }
}
