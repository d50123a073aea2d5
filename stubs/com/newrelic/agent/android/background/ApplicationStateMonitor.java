// Stands in for New Relic's ApplicationStateMonitor: counts the pages started and not yet stopped.
package com.newrelic.agent.android.background;

public class ApplicationStateMonitor {
    private static final ApplicationStateMonitor instance = new ApplicationStateMonitor();
    public int startedCount;

    public static ApplicationStateMonitor getInstance() {
        return instance;
    }

    public void activityStarted() {
        startedCount++;
    }

    public void activityStopped() {
        startedCount--;
    }
}
