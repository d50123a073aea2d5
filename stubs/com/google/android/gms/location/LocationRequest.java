// Stands in for Play services' LocationRequest.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public long interval;
    public long fastestInterval;
    public int priority;

    // setInterval
    public LocationRequest a(long millis) {
        interval = millis;
        return this;
    }

    // setFastestInterval
    public LocationRequest b(long millis) {
        fastestInterval = millis;
        return this;
    }

    // setPriority
    public LocationRequest a(int priority) {
        this.priority = priority;
        return this;
    }
}
