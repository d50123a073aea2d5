package sc.iter.dashboard;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.c;

public class Logger {

    public static void setUser(String id, String name) {
        if (c.j()) {
            Crashlytics.setUserIdentifier(id);
            Crashlytics.setUserEmail(id);
            Crashlytics.setUserName(name);
        }
    }

    public static void log(String message) {
        logTag("NKLog", message);
    }

    /**
     * Always writes to logcat with Log.d. The Crashlytics copy is sent only when c.j() is true, as
     * in the other methods.
     */
    public static void logTag(String tag, String message) {
        Log.d(tag, message);
        if (c.j()) {
            Crashlytics.log(message);
        }
    }

    public static void logException(Throwable throwable) {
        if (c.j()) {
            Crashlytics.logException(throwable);
        }
    }
}
