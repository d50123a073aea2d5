/*
 * onCreate either forwards a stored user at once or shows the form. The button sends the
 * credentials through ApiClient's queue, and the callback either opens the dashboard or shows an
 * error and lets the user try again. Every way to the dashboard goes through openDashboard.
 */
package sc.iter.dashboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.NetworkUtils;
import sc.iter.dashboard.server.api.LoginRequest;

/**
 * The launcher. With a stored user it goes straight to the dashboard; otherwise it logs in, and
 * LoginRequest itself stores the user, company and settings.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText usernameText;
    private EditText passwordText;
    private Button loginButton;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a stored user never sees the form; the return keeps
        // the view lookups below from running against a layout that was never set.
        if (ApiClient.getCurrentUser() != null) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login);

        usernameText = (EditText) findViewById(R.id.login_username);
        passwordText = (EditText) findViewById(R.id.login_password);
        errorText = (TextView) findViewById(R.id.login_error);
        loginButton = (Button) findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        // Disabled until the callback answers, so repeated taps cannot queue a second login;
        // onError enables it again, while onSuccess leaves it off as the screen is closing.
        loginButton.setEnabled(false);
        // Clears the message left by the previous attempt.
        errorText.setText(null);
        String username = usernameText.getText().toString();
        String password = passwordText.getText().toString();
        ApiClient.addRequest(getBaseContext(), new LoginRequest(getBaseContext(), username, password, new ApiRequest.ApiCallback<NetworkResponse>() {
            @Override
            public void onSuccess(NetworkResponse response) {
                // The user comes from ApiClient, not from the response, so this relies on the
                // request having stored it before onSuccess runs; a null here would fail at
                // user.username.
                UserAccount user = ApiClient.getCurrentUser();
                Logger.setUser(user.username, user.name);
                openDashboard();
            }

            @Override
            public void onError(VolleyError error) {
                loginButton.setEnabled(true);
                // A 401 means wrong credentials; any other failure is told apart by connectivity.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    errorText.setText(R.string.login_error_invalid);
                } else {
                    // For example, a timeout while the device is online shows the server error,
                    // and the same failure without a connection shows the no-internet message.
                    errorText.setText(NetworkUtils.isOnline(getBaseContext())
                            ? R.string.empty_view_server_error
                            : R.string.empty_view_no_internet_connection);
                }
            }
        }));
    }

    private void openDashboard() {
        startActivity(new Intent(getBaseContext(), DashboardActivity.class));
        // Finishing takes the login screen off the back stack, so Back from the dashboard leaves
        // the app instead of showing the form again.
        finish();
    }
}
