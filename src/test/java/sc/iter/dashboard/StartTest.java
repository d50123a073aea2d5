/*
 * Launches the app the way the home screen does, through the package's launch intent, and checks
 * where it lands with and without a stored user. Without one the login form shows and nothing else
 * starts; after a login and a simulated restart the launch activity finishes itself and starts the
 * dashboard.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.ui.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    private Activity launch() throws Exception {
        // Resolving the activity class from the launch intent keeps the test independent of which
        // activity the manifest declares as the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launcherShowsLoginThenTheDashboardForAStoredUser() throws Exception {
        Activity login = launch();
        assertNotNull(login.findViewById(R.id.login_username));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Monitoring started, and the lifecycle is logged through the crash reporting.
        assertFalse(ShadowLog.getLogsForTag("NewRelic").isEmpty());
        boolean resumed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            // One matching log line is enough; endsWith allows for any prefix before the activity
            // name.
            resumed |= item.msg.endsWith("LoginActivity resumed");
        }
        assertTrue(resumed);

        login();
        newProcess();
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
