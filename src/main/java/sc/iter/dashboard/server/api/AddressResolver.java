/*
 * Turns a latitude/longitude pair into a one-line street address by calling a reverse geocoding
 * service through Volley and reading the "address" object of its JSON reply. Results are kept in a
 * process-wide map keyed by the full request URL, so a repeated coordinate is answered at once
 * without a network call. The Volley queue and the cache are both static and are created on first
 * use. The callback fires either immediately from the cache or later from the response listener.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONObject;

public class AddressResolver {
    public interface AddressCallback {
        void onAddress(String address);
    }

    /**
     * Built from the first context passed in; later calls reuse it whatever context they pass.
     */
    private static RequestQueue requestQueue;
    private static LinkedHashMap<String, String> addressCache;

    private static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    private static LinkedHashMap<String, String> getCache() {
        if (addressCache == null) {
            addressCache = new LinkedHashMap<>();
        }
        return addressCache;
    }

    // Drops the oldest entry once the cache holds 100 addresses
    private static void putCache(String url, String address) {
        if (getCache().size() >= 100) {
            // LinkedHashMap iterates in insertion order, so the first key is the earliest one
            // added; putting an existing key again does not move it.
            getCache().remove(getCache().keySet().iterator().next());
        }
        getCache().put(url, address);
    }

    /**
     * Returns null only when the URL was never stored; a stored empty address comes back as "" and
     * is delivered as is.
     */
    private static String getCached(String url) {
        if (getCache().containsKey(url)) {
            return getCache().get(url);
        }
        return null;
    }

    public static void lookupAddress(Context context, final float lat, final float lng, final AddressCallback callback) {

        // Locale.US keeps a dot as the decimal separator and %f gives six decimals, so lat 41.5,
        // lng 2.25 becomes "lat=41.500000&lon=2.250000"; the same floats always yield the same
        // cache key. The base URL comes from the geocoder.url system property when it is set.
        final String url = System.getProperty("geocoder.url", "http://osm.geocoder.example") + String.format(Locale.US, "/reverse.php?format=json&lat=%f&lon=%f", lat, lng);

        String cached = getCached(url);
        if (cached != null) {
            callback.onAddress(cached);
            return;
        }

        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // Parts are joined in the order road, house number, suburb, city, state,
                        // with ", " before each part after the road; road "Main St", house_number
                        // "5", city "Springfield" gives "Main St, 5, Springfield". optString
                        // returns "" for absent keys, so missing parts are skipped.
                        String address = "";
                        if (response.length() > 0) {
                            JSONObject addressObject = response.optJSONObject("address");
                            if (addressObject != null) {
                                String road = addressObject.optString("road");
                                if (!road.isEmpty()) {
                                    address += road;
                                }
                                String houseNumber = addressObject.optString("house_number");
                                if (!houseNumber.isEmpty()) {
                                    address += ", " + houseNumber;
                                }
                                String suburb = addressObject.optString("suburb");
                                if (!suburb.isEmpty()) {
                                    address += ", " + suburb;
                                }
                                String city = addressObject.optString("city");
                                if (!city.isEmpty()) {
                                    address += ", " + city;
                                }
                                String state = addressObject.optString("state");
                                if (!state.isEmpty()) {
                                    address += ", " + state;
                                }

                                // Only replies that have an "address" object are cached; an empty
                                // reply delivers "" and is fetched again next time.
                                putCache(url, address);
                            }
                        }

                        callback.onAddress(address);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the callback is not called; only the error message and the
                        // coordinates are logged.
                        Log.e("NK", "       checkingIfLocationHasStreetView ERROR: " + error.getMessage() + ", params: " + lat + "," + lng);
                    }
                });

        getRequestQueue(context).add(request);
    }
}
