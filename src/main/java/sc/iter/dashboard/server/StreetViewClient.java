/*
 * Queries Google's Street View endpoints through its own lazily created Volley queue, separate
 * from ApiClient's. checkStreetViewAvailable asks the metadata endpoint about a coordinate and
 * calls back only when the returned JSON object has entries. fetchStreetViewImage caps the image
 * at 600 pixels per side while keeping its proportions, appends the stored maps key and signature,
 * and reports the bitmap or null through onImageReady together with the inputs. In both methods,
 * invalid coordinates are only logged and the callback is not called. Both base URLs can be
 * replaced through system properties.
 */
package sc.iter.dashboard.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.RequestQueue;

import java.util.Locale;

import org.json.JSONObject;

import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.UserAccount;

public class StreetViewClient {

    /**
     * Created on first use and then shared by both methods.
     */
    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Uses the context from the first call as given.
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public static void checkStreetViewAvailable(Context context, final Double lat, final Double lng, final StreetViewCallback callback) {
        // Both coordinates must be non-null and not NaN; otherwise the method only logs an error.
        if (lat != null && !lat.isNaN() && lng != null && !lng.isNaN()) {
            // Set the URL of the street view data to be retrieved
            String url = System.getProperty("streetview.metadata.url", "http://maps.google.com") + String.format(Locale.ENGLISH, "/cbk?output=json&hl=en&ll=%.5f,%.5f", lat, lng);

            // Setup of the JSON request
            // If the response is not empty, means there is street view available in the given location
            // If the response is empty than there isn't street view in the given location
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // An empty object means no panorama at that point and results in no
                            // callback.
                            if (response.length() > 0) {
                                callback.onStreetViewAvailable(lat, lng);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the callback is not told.
                    Log.e("NK", "       checkingIfLocationHasStreetView ERROR: " + error.getMessage()
                            + ", params: " + lat
                            + "," + lng);
                }
            });

            getRequestQueue(context).add(request);
        } else {
            Log.e("NK", "dispatchCheckIfLocationHasStreetView: lat and lng should be a valid value (was " + lat + ", " + lng + ")");
        }
    }

    public static void fetchStreetViewImage(Context context, final Double lat, final Double lng, final Integer heading, Integer width, Integer height, final StreetViewCallback callback)
    {
        // heading is required as well as valid coordinates.
        if (lat != null && !lat.isNaN() && lng != null && !lng.isNaN() && heading != null) {
            // Set the max size length for a Street View request
            final int maxSize = 600;
            int widthInt = width;
            int heightInt = height;

            // Keeps the aspect ratio. For 1200x800, width is larger, so height becomes (int)(800 *
            // 600/1200f) = 400 and width becomes 600. A square 900x900 takes the else branch and
            // becomes 600x600.
            if (widthInt > maxSize || heightInt > maxSize) {
                if (widthInt > heightInt) {
                    // The cast truncates, so 1000x333 gives (int)(333 * 0.6) = (int)199.8 = 199.
                    heightInt = (int) (heightInt * ((float) maxSize / widthInt));
                    widthInt = maxSize;
                } else {
                    widthInt = (int) (widthInt * ((float) maxSize / heightInt));
                    heightInt = maxSize;
                }
            }

            // Set the url of the request to get an image with Street View associated
            StringBuilder urlBuilder = new StringBuilder(System.getProperty("streetview.image.url", "https://maps.googleapis.com") + String.format(Locale.ENGLISH,
                    "/maps/api/streetview?size=%dx%d&location=%.5f,%.5f&fov=90&heading=%d",
                    widthInt, heightInt, lat, lng, heading));

            UserAccount currentUser = ApiClient.getCurrentUser();
            String mapsKey = Settings.getMapsKey(context);
            // Without a logged-in user or a non-empty key, no request is sent and the callback
            // gets a null bitmap at once.
            if (currentUser != null && mapsKey != null && !mapsKey.isEmpty()) {
                urlBuilder.append(String.format(Locale.ENGLISH, "&key=%s", mapsKey));

                String mapsSignature = Settings.getMapsSignature(context);
                // The text "null" counts as no signature, just as null or empty does.
                if (mapsSignature != null && !mapsSignature.isEmpty() && !mapsSignature.equals("null")) {
                    urlBuilder.append(String.format(Locale.ENGLISH, "&signature=%s", mapsSignature));
                }

                // Whether the image is already in the request queue's cache before it is requested
                final boolean isFromCache = (getRequestQueue(context).getCache().get(urlBuilder.toString()) != null);

                // The image is decoded to at most widthInt by heightInt with FIT_XY scaling and no
                // explicit decode config. The cache lookup above uses this same full URL, key and
                // signature included.
                com.android.volley.toolbox.ImageRequest request = new com.android.volley.toolbox.ImageRequest(urlBuilder.toString(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                // isFromCache was captured before queuing, so it reflects the
                                // cache state when the request was made, not how this response was
                                // served.
                                callback.onImageReady(response, isFromCache, lat, lng, heading);
                            }
                        }, widthInt, heightInt, ImageView.ScaleType.FIT_XY, null, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("NK", "dispatchGetStreetViewImage ERROR: " + error.getMessage());
                        // Failures report a null bitmap with isFromCache false, the same shape as
                        // the branch that has no key.
                        callback.onImageReady(null, false, lat, lng, heading);
                    }
                });

                getRequestQueue(context).add(request);
            } else {
                callback.onImageReady(null, false, lat, lng, heading);
            }
        } else {
            Log.e("NK", "dispatchCheckIfLocationHasStreetView: lat and lng should be a valid value (was " + lat + ", " + lng + "," + heading + ")");
        }
    }

    /**
     * onStreetViewAvailable fires only for a non-empty metadata response. onImageReady returns the
     * request's own lat, lng and heading alongside the result.
     */
    public interface StreetViewCallback {
        void onStreetViewAvailable(Double lat, Double lng);
        void onImageReady(Bitmap bitmap, boolean isFromCache, Double lat, Double lng, Integer heading);
    }
}
