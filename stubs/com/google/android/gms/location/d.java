// Stands in for Play services' LocationCallback.
package com.google.android.gms.location;

public abstract class d {

    // onLocationResult
    public abstract void a(LocationResult result);
}
