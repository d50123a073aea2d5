/*
 * Tests the login screen against the test server: valid credentials finish the login activity,
 * start the dashboard and store the current user, while a wrong password shows the invalid-login
 * message and stores no user.
 */
package sc.iter.dashboard;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.ui.DashboardActivity;
import sc.iter.dashboard.ui.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Fills both fields and presses the button; the request runs asynchronously, so callers must
     * wait for its outcome.
     */
    private LoginActivity loginAs(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void logsInAndOpensTheDashboard() throws Exception {
        LoginActivity activity = loginAs("demo", "demo");
        // The activity finishes only after the server reply arrives, so the test polls instead of
        // asserting right away.
        waitUntil(activity::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Demo User", ApiClient.getCurrentUser().name);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        LoginActivity activity = loginAs("demo", "wrong");
        TextView error = activity.findViewById(R.id.login_error);
        waitUntil(() -> error.getText().length() > 0);
        assertEquals(activity.getString(R.string.login_error_invalid), error.getText().toString());
        // A failed login must leave no current user behind.
        assertNull(ApiClient.getCurrentUser());
    }
}
