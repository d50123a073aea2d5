// Stands in for Play services' LocationServices.
package com.google.android.gms.location;

import android.app.Activity;

public class f {

    // getFusedLocationProviderClient
    public static b a(Activity activity) {
        return new b(activity);
    }
}
