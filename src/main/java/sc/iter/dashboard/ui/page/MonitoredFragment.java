/*
 * Abstract base for dashboard pages: each page supplies a title and may consume back presses,
 * since the default handleBack returns false. Each page also reports its start and stop to New
 * Relic's ApplicationStateMonitor as activity start and stop events.
 */
package sc.iter.dashboard.ui.page;

import android.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class MonitoredFragment extends Fragment implements TraceFieldInterface {

    public abstract String getTitle();

    // Returns true when the fragment consumed the back press
    public boolean handleBack() { return false; }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
