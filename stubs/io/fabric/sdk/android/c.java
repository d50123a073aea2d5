// Stands in for Fabric (io.fabric.sdk.android.Fabric): remembers that it was started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class c {
    private static boolean started;

    // with
    public static void a(Context context, Kit... kits) {
        started = true;
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }

    // isInitialized
    public static boolean j() {
        return started;
    }
}
