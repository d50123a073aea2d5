/*
 * Shows a street-level image for a coordinate and heading, fetched through StreetViewClient.
 * setStreetLocation stores the request, clears the image and marks a load pending. The load starts
 * at once if the view has height, or else at the next layout, and runs once per request. It checks
 * availability first and then fetches at the view's size. Each callback compares its values with
 * the current request and drops results that no longer match.
 */
package sc.iter.dashboard.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import sc.iter.dashboard.server.StreetViewClient;

public class StreetImageView extends FadeImageView implements StreetViewClient.StreetViewCallback {

    private Double latitude;
    private Double longitude;
    private Integer heading;

    /**
     * Set for each new request and cleared when the check starts, so later layouts start no second
     * check.
     */
    private boolean pendingLoad = false;

    public StreetImageView(Context ctx, AttributeSet attr){
        super(ctx, attr);
    }

    public void setStreetLocation(Double latitude, Double longitude, Integer heading){
        // A call with the same values while an image is shown does nothing; a missing image forces
        // a reload.
        if(!latitude.equals(this.latitude) || !longitude.equals(this.longitude) || !heading.equals(this.heading) || getDrawable() == null){
            this.latitude = latitude;
            this.longitude = longitude;
            this.heading = heading;
            pendingLoad = true;

            setImageBitmapWithFade(null, true);
            // At zero height the fetch would use a zero size, so the load waits for onLayout.
            if(getHeight() > 0){
                loadStreetImage();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadStreetImage();
    }

    private synchronized void loadStreetImage(){
        if(pendingLoad){
            pendingLoad = false;
            StreetViewClient.checkStreetViewAvailable(getContext(), latitude, longitude, this);
        }
    }

    @Override
    public void onStreetViewAvailable(Double latitude, Double longitude) {
        if(this.latitude.equals(latitude) && this.longitude.equals(longitude)) {
            StreetViewClient.fetchStreetViewImage(getContext(), this.latitude, this.longitude, this.heading, getWidth(), getHeight(), this);
        }
    }

    @Override
    public void onImageReady(Bitmap image, boolean isFromCache, Double latitude, Double longitude, Integer heading) {
        // Heading is compared too, because the same spot with another heading is a different
        // image.
        if(this.latitude.equals(latitude) && this.longitude.equals(longitude) && this.heading.equals(heading)) {
            setImageBitmapWithFade(image, true);
        }
    }
}
