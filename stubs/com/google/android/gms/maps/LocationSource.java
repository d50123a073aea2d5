// Stands in for Google Maps' LocationSource: a(listener) activates it, a() deactivates it.
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {

    // OnLocationChangedListener
    interface a_2 {
        void a(Location location);
    }

    void a(a_2 listener);

    void a();
}
