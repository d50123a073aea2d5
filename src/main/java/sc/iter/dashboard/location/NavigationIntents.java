/*
 * Opens turn-by-turn navigation to a point by showing a chooser that offers Waze and Google Maps.
 * Each intent is bound to its app's package and carries the destination in that app's own URL
 * format.
 */
package sc.iter.dashboard.location;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class NavigationIntents {

    public static void openNavigation(Activity activity, LatLng latLng) {
        // Locale.ENGLISH keeps a dot as the decimal separator. %f prints six decimals, so -23.5
        // becomes -23.500000.
        Intent wazeIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.ENGLISH, "https://waze.com/ul?ll=%f,%f&navigate=yes", latLng.latitude, latLng.longitude)));
        wazeIntent.setPackage("com.waze");

        Intent gmapsIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(String.format(Locale.ENGLISH, "https://www.google.com/maps/dir/?api=1&destination=%f,%f", latLng.latitude, latLng.longitude)));
        gmapsIntent.setPackage("com.google.android.apps.maps");

        Intent chooser = Intent.createChooser(wazeIntent, "Navegar usando...");
        // The Maps intent is offered as an extra entry beside the Waze target of the chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { gmapsIntent });
        activity.startActivity(chooser);
    }
}
