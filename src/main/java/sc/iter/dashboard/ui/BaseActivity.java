package sc.iter.dashboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the logged-in screens. From onCreate to onDestroy it listens for the local
 * "force-logout" broadcast and answers it with onSessionExpired.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private BroadcastReceiver forceLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onSessionExpired();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver, new IntentFilter("force-logout"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);
        super.onDestroy();
    }

    /**
     * Closes the screen. DashboardActivity, below it in the stack, gets the same broadcast and
     * goes to the login screen.
     */
    protected void onSessionExpired() {
        finish();
    }
}
