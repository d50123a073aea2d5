package sc.iter.dashboard;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import fleetapi.FleetApiServer;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.api.LoginRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the API stand-in with the tests' data, the app pointed at it, and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected FleetApiServer server;

    @Before
    public void startServer() throws Exception {
        server = FleetApiServer.start(new File("src/test/resources/fleet-data.json"), 0).pointAppAtMe();
    }

    @After
    public void stopServer() {
        // The app keeps its user in a static field, which outlives a test.
        ApiClient.logout(RuntimeEnvironment.getApplication());
        server.stop();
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
        ApiClient.addRequest(RuntimeEnvironment.getApplication(), new LoginRequest(RuntimeEnvironment.getApplication(), "demo", "demo", null));
        waitUntil(() -> ApiClient.getCurrentUser() != null);
    }
}
