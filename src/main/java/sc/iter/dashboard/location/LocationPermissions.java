/*
 * Wraps the support-library permission calls: a check for whether a permission is granted, a
 * fine-location request with request code 2001, and a check of the result arrays that calls the
 * callback only on a grant.
 */
package sc.iter.dashboard.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class LocationPermissions {

    public static void requestLocationPermission(Activity activity) {
        requestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, 2001);
    }

    private static void requestPermission(Activity activity, String permission, int requestCode) {
        // The request is made only when the system reports that no rationale is due. When a
        // rationale is due, nothing is requested and no prompt appears.
        if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void handlePermissionResult(String permission, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // Only the first entry of each array is checked. Empty arrays, a different permission or a
        // denial leave the callback uncalled.
        if (permissions.length > 0 && permissions[0].equals(permission) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onPermissionGranted();
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted();
    }
}
