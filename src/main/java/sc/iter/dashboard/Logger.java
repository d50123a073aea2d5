package sc.iter.dashboard;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Logger {

    public static void setUser(String id, String name) {
        if (Fabric.isInitialized()) {
            Crashlytics.setUserIdentifier(id);
            Crashlytics.setUserEmail(id);
            Crashlytics.setUserName(name);
        }
    }

    public static void log(String message) {
        logTag("NKLog", message);
    }

    /**
     * Always writes to logcat with Log.d. The Crashlytics copy is sent only when Fabric.isInitialized() is true, as
     * in the other methods.
     */
    public static void logTag(String tag, String message) {
        Log.d(tag, message);
        if (Fabric.isInitialized()) {
            Crashlytics.log(message);
        }
    }

    public static void logException(Throwable throwable) {
        if (Fabric.isInitialized()) {
            Crashlytics.logException(throwable);
        }
    }
}
