// Stands in for Fabric (io.fabric.sdk.android.Fabric): remembers that it was started.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static boolean started;

    public static void with(Context context, Kit... kits) {
        started = true;
        Log.i("Fabric", "started with " + kits.length + " kit(s)");
    }

    public static boolean isInitialized() {
        return started;
    }
}
