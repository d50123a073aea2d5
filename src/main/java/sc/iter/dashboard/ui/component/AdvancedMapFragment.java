/*
 * Hosts a Google map beneath an inflated layer of overlay buttons: a satellite toggle, a
 * return-to-position button and a navigation button. onCreateView builds the layer and sets the
 * initial camera. The overridden getMapAsync then stores the map, runs the caller's callback and
 * routes the map's camera, click and marker events into this fragment. The fragment updates its
 * buttons and forwards each event to the listener the caller set. The last camera update applied
 * through moveCamera or animateCamera is kept so the return button can reapply it after the camera
 * moves. Methods that use map need getMapAsync to have delivered it first.
 */
package sc.iter.dashboard.ui.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.net.safelog.imobi.R;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import sc.iter.dashboard.location.NavigationIntents;

public class AdvancedMapFragment extends MapFragment implements View.OnClickListener,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener{

    /**
     * Applied when the map becomes ready; onCreateView assigns it, so a value set before the view
     * is created is overwritten.
     */
    public CameraUpdate initialCameraUpdate;
    /**
     * Last update given to moveCamera or animateCamera; null at first and after clearMap, and
     * while null a camera move never shows the return button.
     */
    private CameraUpdate savedCameraUpdate;

    // Components
    private View directionButtonContainer;
    private CardView satelliteToggle;
    private ImageView satelliteIcon;
    private CardView returnToPosition;
    private ImageView returnIcon;
    private CardView navigationButton;

    // Map
    private GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener;
    private GoogleMap.OnMapClickListener mapClickListener;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    /**
     * Null until the async callback runs, which is what isMapReady tests.
     */
    private GoogleMap map;

    /**
     * Gives the navigation destination; a null provider or null location hides the navigation
     * button and turns its click into a no-op.
     */
    private LocationProvider locationProvider;

    public interface LocationProvider{
        LatLng getLocation();
    }

    public void setLocationProvider(LocationProvider locationProvider){
        this.locationProvider = locationProvider;
    }

    public void setCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener cameraMoveStartedListener) {
        this.cameraMoveStartedListener = cameraMoveStartedListener;
    }

    public void setMapClickListener(GoogleMap.OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    public boolean isMapReady(){
        return map != null;
    }

    @Override
    public void getMapAsync(final OnMapReadyCallback onMapReadyCallback) {
        super.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Stored before the caller's callback so that addMarker and the camera methods
                // already work inside it.
                map = googleMap;
                onMapReadyCallback.onMapReady(googleMap);
                setupListeners();
                // These three calls run after the caller's callback, so any such listener the
                // caller sets directly on googleMap is replaced; the setters above are how the
                // caller receives these events.
                googleMap.setOnCameraMoveStartedListener(AdvancedMapFragment.this);
                googleMap.setOnMapClickListener(AdvancedMapFragment.this);
                googleMap.setOnMarkerClickListener(AdvancedMapFragment.this);
                // Goes straight to the map rather than through animateCamera here, so
                // savedCameraUpdate stays null and the return button does not appear for this
                // first position.
                googleMap.animateCamera(initialCameraUpdate);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                navigationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDirections();
                    }
                });
                updateNavigationButton();

                // Restores the stored type; setMapType also refreshes the toggle icon and writes
                // the value back.
                setMapType(loadMapType());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the map view goes in at index 0 so it draws beneath the
        // buttons from the layout.
        FrameLayout layoutWithMapAndButtons = (FrameLayout) inflater.inflate(R.layout.component_advanced_map_fragment_layer, container, false);
        View mapContainer = super.onCreateView(inflater, container, savedInstanceState);
        layoutWithMapAndButtons.addView(mapContainer, 0);

        directionButtonContainer = layoutWithMapAndButtons.findViewById(R.id.direction_button_container);
        satelliteToggle = (CardView) layoutWithMapAndButtons.findViewById(R.id.component_map_satellite_toggle);
        satelliteIcon = (ImageView) layoutWithMapAndButtons.findViewById(R.id.component_map_satellite_icon);
        navigationButton = (CardView) layoutWithMapAndButtons.findViewById(R.id.component_map_navigation);
        returnToPosition = (CardView) layoutWithMapAndButtons.findViewById(R.id.component_map_return_to_position);
        returnIcon = (ImageView) layoutWithMapAndButtons.findViewById(R.id.component_map_return_to_position_icon);

        // A fixed point at zoom 4, used by getMapAsync unless the caller replaces it before the
        // map is ready.
        initialCameraUpdate = CameraUpdateFactory.newLatLngZoom(
                new LatLng(-15.721387, -48.0783214),
                4f);

        return layoutWithMapAndButtons;
    }

    private void setupListeners() {
        satelliteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hybrid switches to normal, and every other type, including a stored terrain or
                // satellite value, switches to hybrid.
                int nextType = (map.getMapType() == GoogleMap.MAP_TYPE_HYBRID) ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_HYBRID;
                setMapType(nextType);
            }
        });

        returnToPosition.setOnClickListener(this);
    }

    private void setMapType(int mapType) {
        map.setMapType(mapType);
        // Shows icon_map_big while the map is hybrid and icon_satellite for any other type.
        satelliteIcon.setImageResource(
                (mapType == GoogleMap.MAP_TYPE_HYBRID) ? R.drawable.icon_map_big : R.drawable.icon_satellite);
        saveMapType(mapType);
    }

    private int loadMapType() {
        // The preferences file is named after the runtime class, so a subclass keeps its own map
        // type; getActivity() must be non-null here.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                getClass().getName(),
                Context.MODE_PRIVATE);
        return prefs.getInt("MAP_TYPE", GoogleMap.MAP_TYPE_NORMAL);
    }

    private void saveMapType(int mapType) {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                getClass().getName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MAP_TYPE", mapType);
        // apply() queues the write in the background instead of blocking the UI thread as commit()
        // would.
        editor.apply();
    }

    private void openDirections() {
        if(locationProvider != null && locationProvider.getLocation() != null){
            LatLng destination = locationProvider.getLocation();
            NavigationIntents.openNavigation(getActivity(), destination);
        }
    }

    /**
     * Public so the caller can refresh it after the provider's location changes; it also runs
     * after every map or marker click.
     */
    public void updateNavigationButton(){
        if(locationProvider != null && locationProvider.getLocation() != null){
            navigationButton.setVisibility(View.VISIBLE);
        } else {
            navigationButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (this.mapClickListener != null) {
            this.mapClickListener.onMapClick(latLng);
        }
        updateNavigationButton();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // False when no listener is set, which tells the map to carry out its default marker
        // handling.
        boolean result = false;
        if (this.markerClickListener != null) {
            result = this.markerClickListener.onMarkerClick(marker);
        }
        updateNavigationButton();
        return result;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Any camera move shows the return button once an update has been saved; the icon shows
        // icon_location when the provider has a location and icon_frame otherwise.
        if (savedCameraUpdate != null) {
            returnToPosition.setVisibility(View.VISIBLE);
            if(locationProvider != null && locationProvider.getLocation() != null){
                returnIcon.setImageResource(R.drawable.icon_location);
            } else {
                returnIcon.setImageResource(R.drawable.icon_frame);
            }
        }
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(reason);
        }
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        return map.addMarker(markerOptions);
    }

    @Override
    public void onClick(View v) {
        // setupListeners registers this handler only on returnToPosition.
        if (v == returnToPosition) {
            moveCamera(savedCameraUpdate);
        }
    }

    /**
     * Does nothing while the fragment is not visible, so the update is neither applied nor saved;
     * otherwise it hides the return button because the camera is back at the saved position.
     */
    public void moveCamera(CameraUpdate update) {
        if (isVisible()) {
            savedCameraUpdate = update;
            map.moveCamera(update);
            returnToPosition.setVisibility(View.GONE);
        }
    }

    public void animateCamera(CameraUpdate update) {
        if (isVisible()) {
            savedCameraUpdate = update;
            map.animateCamera(update);
            returnToPosition.setVisibility(View.GONE);
        }
    }

    /**
     * Gives the overlay container the same padding, so the buttons stay inside the map's padded
     * area.
     */
    public void setMapPadding(int left, int top, int right, int bottom) {
        map.setPadding(left, top, right, bottom);
        directionButtonContainer.setPadding(left, top, right, bottom);
    }

    public void clearMap() {
        map.clear();
        // Dropping the saved update stops later camera moves from showing the return button, and
        // the button shown now goes with it.
        savedCameraUpdate = null;
        returnToPosition.setVisibility(View.GONE);
    }

    /**
     * Turns on the my-location layer fed by the given source, but hides the map's own my-location
     * button.
     */
    public void setLocationSource(LocationSource locationSource) {
        map.setLocationSource(locationSource);
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    public void addPolyline(PolylineOptions options) {
        map.addPolyline(options);
    }
}
