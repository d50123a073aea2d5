// Stands in for Play services' GoogleApiAvailability: the stand-in services are always present.
package com.google.android.gms.common;

import android.content.Context;

public class e {
    private static final e instance = new e();

    public static e a() {
        return instance;
    }

    // isGooglePlayServicesAvailable: 0 is SUCCESS
    public int a(Context context) {
        return 0;
    }
}
