/*
 * Sets up app-wide services when the process starts and logs activity lifecycle events. onCreate
 * keeps the application context for getAppContext, then starts crash reporting, monitoring and the
 * DBFlow database. It then registers callbacks that send each lifecycle change to Logger. On every
 * activity resume, the callbacks also ask PushRegistrar to send the push token if it changed.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.newrelic.agent.android.NewRelic;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.FlowConfig;

import io.fabric.sdk.android.Fabric;

import sc.iter.dashboard.server.push.PushRegistrar;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getAppContext must not be relied on before then.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Logger checks Fabric.isInitialized(), so it forwards to Crashlytics only after this
        // call; earlier log lines reach logcat only.
        Fabric.with(this, new Crashlytics());
        NewRelic.withApplicationToken("YOUR_NEW_RELIC_APP_TOKEN")
                .start(this);
        // DBFlow must be initialised before any model query or save, such as Company.fromJson with
        // a database or DailySummary.fromJsonForVehicle.
        FlowManager.init(new FlowConfig.Builder(this)
                .build());

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Logger.log(activity.getLocalClassName() + " created");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.log(activity.getLocalClassName() + " started");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.log(activity.getLocalClassName() + " resumed");
                PushRegistrar.getInstance(getApplicationContext())
                        .sendTokenIfChanged(getApplicationContext());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.log(activity.getLocalClassName() + " paused");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.log(activity.getLocalClassName() + " stopped");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.log(activity.getLocalClassName() + " destroyed");
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }
}
