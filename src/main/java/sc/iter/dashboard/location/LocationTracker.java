/*
 * Feeds device locations from the fused location provider to a map through the LocationSource
 * contract. activate stores the map's listener. If fine location is granted, it then pushes the
 * last known location and starts periodic updates; otherwise it only asks for the permission.
 * Updates go through one shared callback, and updatesActive keeps that callback registered at most
 * once until deactivate removes it. lastLocation is shared by the update callback, activate and
 * fetchCurrentLatLng, which answers from it when it is set and otherwise queries the provider
 * once.
 */
package sc.iter.dashboard.location;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Location source for the map. It delivers the last known location first and then periodic updates
 * to the listener set through activate(LocationSource.OnLocationChangedListener).
 */
public class LocationTracker implements LocationSource {

    private final Activity activity;
    private final com.google.android.gms.location.FusedLocationProviderClient locationClient;
    private final LocationRequest locationRequest;
    private final com.google.android.gms.location.LocationCallback locationCallback;
    private LocationSource.OnLocationChangedListener listener;
    /**
     * Set right after updates are requested and cleared right after they are removed, so repeated
     * start or stop calls do nothing.
     */
    private boolean updatesActive = false;
    /**
     * Most recent location from any path. fetchCurrentLatLng answers from it without a new query,
     * so that answer can be older than the device's current fix.
     */
    private Location lastLocation;

    public LocationTracker(Activity activity) {
        this.activity = activity;
        locationClient = LocationServices.getFusedLocationProviderClient(activity);
        locationRequest = createLocationRequest();
        locationCallback = createLocationCallback();
    }

    private LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // Asks for a fix about every 10 s, accepts them as often as every 5 s, and uses
        // high-accuracy mode.
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    private com.google.android.gms.location.LocationCallback createLocationCallback() {
        return new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                // Relies on a listener having already been set through activate(...).
                lastLocation = result.getLastLocation();
                listener.onLocationChanged(lastLocation);
            }
        };
    }

    /**
     * Starts delivering locations to the given listener, requesting the location permission if it is missing
     *
     * @param onLocationChangedListener The listener that receives the locations
     */
    @Override
    public void activate(final LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Stored before the permission check, so a startLocationUpdates call after the grant still
        // has a listener to deliver to.
        listener = onLocationChangedListener;

        // Without permission, only the system prompt is shown and nothing starts. After the grant,
        // activate(...) or startLocationUpdates has to be called again.
        if (!LocationPermissions.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationPermissions.requestLocationPermission(activity);
        } else {
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // getLastLocation can yield null when no fix is known yet. In that case the
                    // map waits for the first periodic update.
                    if (location != null) {
                        lastLocation = location;
                        onLocationChangedListener.onLocationChanged(lastLocation);
                    }
                }
            });

            // Called right after the asynchronous last-location query is issued, so a periodic
            // update may reach the listener before or after the last known location.
            startLocationUpdates();
        }
    }

    /**
     * Removes the location updates, if any
     */
    @Override
    public void deactivate() {
        stopLocationUpdates();
    }

    public void startLocationUpdates() {
        if (!LocationPermissions.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationPermissions.requestLocationPermission(activity);
        } else {
            if (!updatesActive) {
                // Passing the calling thread's looper means the callback runs on the thread that
                // started the updates.
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                updatesActive = true;
            }
        }
    }

    public void stopLocationUpdates() {
        if (updatesActive) {
            locationClient.removeLocationUpdates(locationCallback);
            updatesActive = false;
        }
    }

    public void fetchCurrentLatLng(final LatLngCallback callback) {
        // A cached location answers synchronously, before this method returns.
        if (lastLocation != null) {
            callback.onLatLngResult(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        } else if (!LocationPermissions.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationPermissions.requestLocationPermission(activity);
            // The callback gets null at once. A later grant does not repeat this lookup.
            callback.onLatLngResult(null);
        } else {
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        lastLocation = location;
                        // Also forwards the location to the map listener, once the map has set
                        // one.
                        if (listener != null) {
                            listener.onLocationChanged(lastLocation);
                        }

                        callback.onLatLngResult(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    } else {
                        callback.onLatLngResult(null);
                    }
                }
            }).addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failures also report null, so each branch ends in one callback call.
                    callback.onLatLngResult(null);
                }
            });
        }
    }

    public interface LatLngCallback {
        void onLatLngResult(LatLng latLng);
    }
}
