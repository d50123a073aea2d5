/*
 * Shows the company's vehicles as markers on a Google map, with a bottom panel describing the
 * selected one. Each resume subscribes to VehicleBus and asks it to filter vehicles. Each emission
 * is either a vehicle list, which updateMarkers diffs against the current list and the marker
 * array keyed by vehicleId, or a Volley error, which may show a snackbar, falls back to vehicles
 * stored in SQLite and schedules a delayed reload. Marker taps, map taps and back presses all go
 * through selectMarker, which fills the panel, animates map padding, then zooms in or refits the
 * camera. onPause undoes what onResume started, so the two must stay paired.
 */
package sc.iter.dashboard.ui.page;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.location.LocationPermissions;
import sc.iter.dashboard.location.LocationTracker;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.model.VehicleType;
import sc.iter.dashboard.server.NetworkUtils;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.ui.component.AdvancedMapFragment;
import sc.iter.dashboard.ui.component.VehicleIconView;
import sc.iter.dashboard.ui.page.vehicles.details.VehicleDetailsActivity;

public class GlobalMapFragment extends MonitoredFragment implements
        GoogleMap.OnMarkerClickListener, OnMapReadyCallback,
        AdvancedMapFragment.LocationProvider {

    /**
     * Replaced by a new subscription on every resume and unsubscribed in onPause, which assumes
     * onResume ran first.
     */
    private Subscription subscription;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * refreshTask runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Posted by scheduleRefresh and removed in onPause, so no database reload is queued
            // once the fragment is paused.
            VehicleBus.loadVehiclesFromDb(getActivity());
        }
    };

    private AdvancedMapFragment mapFragment;
    private LocationTracker locationTracker;
    /**
     * While true, each marker update refits the camera around every vehicle; a user gesture or a
     * marker tap clears it, and clearing the selection sets it again.
     */
    private boolean followVehicle = true;
    /**
     * Keyed by vehicleId; a vehicle gets an entry only once it has had a status, since the marker
     * needs a position.
     */
    private LongSparseArray<Marker> markers = new LongSparseArray<>();
    /**
     * Its tag holds the Vehicle shown in the details panel; null when nothing is selected.
     */
    private Marker selectedMarker = null;
    /**
     * Null until the first list arrives, so the early updateMarkers call from onMapReady draws
     * nothing.
     */
    private List<Vehicle> vehicles;

    private View vehicleDetailsView;
    private TextView titleView;
    private VehicleIconView iconView;
    private TextView driverView;
    private TextView addressView;
    private TextView datetimeView;
    private TextView speedView;

    @Override
    public String getTitle() {
        return "Mapa";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_global_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Create map fragment
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looks the map up by tag first so a map fragment already restored in the child manager is
        // reused instead of being added a second time.
        mapFragment = (AdvancedMapFragment) fragmentManager.findFragmentByTag("advancedMapFragment");
        if (mapFragment == null) {
            mapFragment = new AdvancedMapFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.global_map_container, mapFragment, "advancedMapFragment");
            transaction.commit();
            // Runs the commit at once so the child is attached before the provider and the map
            // callback are set on it below.
            fragmentManager.executePendingTransactions();
        }
        mapFragment.setLocationProvider(this);
        mapFragment.getMapAsync(this);

        vehicleDetailsView = view.findViewById(R.id.vehicle_details);
        titleView = (TextView) view.findViewById(R.id.vehicle_title);
        iconView = (VehicleIconView) view.findViewById(R.id.vehicle_icon);
        driverView = (TextView) view.findViewById(R.id.vehicle_driver);
        addressView = (TextView) view.findViewById(R.id.vehicle_state_address);
        datetimeView = (TextView) view.findViewById(R.id.vehicle_state_datetime);
        speedView = (TextView) view.findViewById(R.id.vehicle_state_speed);

        vehicleDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the panel while nothing is selected does nothing; otherwise it opens
                // the details screen for the selected vehicle's primaryKey.
                if(selectedMarker != null) {
                    Vehicle vehicle = (Vehicle) selectedMarker.getTag();
                    Intent intent = new Intent(getActivity(), VehicleDetailsActivity.class);
                    intent.putExtra("param_vehicle_id", vehicle.primaryKey);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Create location fetcher
        locationTracker = new LocationTracker(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeToVehicles();
        VehicleBus.filterVehicles(getActivity(), "", false);
        // If fine location permission was missing, onRequestPermissionsResult restarts updates
        // once it is granted.
        locationTracker.startLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissions.handlePermissionResult(
                Manifest.permission.ACCESS_FINE_LOCATION, permissions, grantResults,
                new LocationPermissions.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        locationTracker.startLocationUpdates();
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels any pending reload before dropping the subscription, so a queued refresh cannot
        // fire while paused.
        handler.removeCallbacks(refreshTask);
        subscription.unsubscribe();
        locationTracker.stopLocationUpdates();
    }

    private void subscribeToVehicles() {
        // Feed vehicles from server
        subscription = VehicleBus.instance.asObservable()
                // Subscribe on a background thread
                .subscribeOn(rx.schedulers.Schedulers.io())
                // Deliver results on the UI thread
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                // Listen
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void call(Object response) {
                        // Set only for errors other than 429; it makes the next refresh wait five
                        // times longer.
                        boolean isServerError = false;

                        // A null emission is logged and treated like a failure: the next reload
                        // waits five times longer.
                        if(response == null) {
                            Logger.logException(new RuntimeException("GlobalMapFragment received null object"));
                            scheduleRefresh(true);
                        }

                        else {
                            // The cast is unchecked; any emission that is neither a List nor a
                            // VolleyError only schedules a normal refresh.
                            if(response instanceof List)
                                updateMarkers((List<Vehicle>) response, false);

                            else if(response instanceof VolleyError) {
                                VolleyError error = (VolleyError) response;
                                // A 429 response only logs: no snackbar and no longer delay,
                                // though the saved vehicles are still loaded below.
                                if(error.networkResponse != null && error.networkResponse.statusCode == 429) {
                                    Logger.logTag("NKServer", "Server response is 429 - too busy");
                                } else {
                                    @StringRes int emptyTextId = R.string.empty_view_server_error;
                                    // When the device is offline, the message says there is no
                                    // connection instead of naming a server error.
                                    if(!NetworkUtils.isOnline(getActivity()))
                                        emptyTextId = R.string.empty_view_no_internet_connection;
                                    Snackbar.make(vehicleDetailsView, emptyTextId, Snackbar.LENGTH_LONG).show();
                                    isServerError = true;
                                }
                                // On any Volley error the map falls back to the vehicles stored
                                // locally.
                                loadSavedVehicles();
                            }
                            scheduleRefresh(isServerError);
                        }
                    }
                });
    }

    /**
     * Reads the last selected company id, 0 when none was saved, and loads that company's stored
     * vehicles, ascending by remote order. An empty result leaves the current markers as they are.
     * A non-empty one is drawn with isCacheLoad true, which passes false to the marker and icon
     * builders.
     */
    private void loadSavedVehicles() {
        Context context = getActivity();
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        Long selectedCompany = preferences.getLong("LAST_SELECTED_COMPANY", 0L);
        List<Vehicle> vehicles = SQLite.select()
                .from(Vehicle.class)
                .where(VehicleProperties.companyIdColumn.eq(selectedCompany))
                .orderBy(VehicleProperties.remoteOrderColumn, true)
                .queryList();
        if(!vehicles.isEmpty())
            updateMarkers(vehicles, true);
    }

    /**
     * The setting is taken as seconds, and zero or less turns refresh off. For example, a rate of
     * 10 posts after 10000 ms, or after 50000 ms following a server error.
     */
    private void scheduleRefresh(boolean isServerError) {
        int rate = Settings.getRefreshMap(getActivity());
        if(rate > 0) {
            if(isServerError)
                rate *= 5;
            handler.postDelayed(refreshTask, rate * 1000);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // Wires camera, click and location hooks only once the map exists, then draws any vehicles
        // already received.
        mapFragment.setLocationSource(locationTracker);
        mapFragment.setCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Camera moved by a user gesture
                if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
                    followVehicle = false;
            }
        });
        mapFragment.setMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng location) {
                // Tapping empty map clears the selection, which hides the panel and returns to
                // follow mode.
                selectMarker(null);
            }
        });
        mapFragment.setMarkerClickListener(this);

        updateMarkers(null, false);
    }

    /**
     * Does nothing unless the Play services availability check returns 0, its success code. A
     * non-null list replaces the current one and removes markers for vehicles that left. Then
     * every vehicle's marker is created or moved, and the camera and panel are updated.
     */
    private void updateMarkers(List<Vehicle> newVehicles, boolean isCacheLoad) {

        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == 0) {

            if (newVehicles != null) {
                // Delete obsolete vehicles
                if(vehicles == null)
                    vehicles = new ArrayList<>();
                // Old list minus new list by Vehicle.equals: with old {A, B, C} and new {B, C, D},
                // only A's marker is removed.
                List<Vehicle> vehiclesToRemove = new ArrayList<>(vehicles);
                vehiclesToRemove.removeAll(newVehicles);

                // Replace all
                vehicles = newVehicles;

                // Remove obsolete vehicles
                for (Vehicle vehicle : vehiclesToRemove) {
                    Marker marker = markers.get(vehicle.vehicleId);
                    if(marker != null) {
                        // A vanishing selected vehicle is deselected first so the panel closes and
                        // the navigation button is refreshed.
                        if(marker.equals(selectedMarker)) {
                            selectMarker(null);
                            mapFragment.updateNavigationButton();
                        }
                        marker.remove();
                    }
                    // The key is deleted even when no marker existed, keeping the array in step
                    // with the list.
                    markers.delete(vehicle.vehicleId);
                }
            }

            // Update vehicle markers
            if(mapFragment.getView() == null || vehicles == null)
                return;

            // Records where the selected marker was before this pass, to tell afterwards whether
            // that vehicle moved.
            LatLng selectedLatLng = null;
            if(selectedMarker != null)
                selectedLatLng = selectedMarker.getPosition();

            for (Vehicle vehicle : vehicles) {
                VehicleStatus status = vehicle.getStatus();

                Marker marker = markers.get(vehicle.vehicleId);
                // New markers start at z-index 0, below a selected one at 1. A known vehicle whose
                // status turns null keeps its last position and icon.
                if(marker == null) {
                    // Without a status there is no position to put a marker at.
                    if(status == null)
                        continue;
                    marker = mapFragment.addMarker(vehicle.createMarkerOptions(
                            getActivity(), status.getLatLng(), !isCacheLoad));
                    marker.setZIndex(0f);
                    markers.append(vehicle.vehicleId, marker);
                } else if(status != null) {
                    marker.setPosition(status.getLatLng());
                    marker.setIcon(vehicle.createIcon(getActivity(), !isCacheLoad, false));
                }
                // Re-tagged on every pass so clicks and the panel read the newest Vehicle object.
                marker.setTag(vehicle);
            }

            // If the selected vehicle moved, the camera follows it; otherwise a refit happens only
            // in follow mode, else the camera stays put.
            if(selectedLatLng != null && !selectedLatLng.equals(selectedMarker.getPosition())) {
                moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(selectedMarker.getPosition()));
            } else if(followVehicle) {
                fitMapToVehicles();
            }

            // Refreshes the open panel with the latest data of the selected vehicle.
            if(selectedMarker != null)
                showVehicleInfo((Vehicle) selectedMarker.getTag());
        }
    }

    /**
     * Asynchronous: the camera moves only when the tracker answers. The callback first checks that
     * the fragment is still added, then fits around every vehicle with a status plus the device's
     * own position if known.
     */
    private void fitMapToVehicles() {
        locationTracker.fetchCurrentLatLng(new LocationTracker.LatLngCallback() {
            @Override
            public void onLatLngResult(LatLng currentLatLng) {
                if(!isAdded() ||
                        (vehicles == null || vehicles.isEmpty()) &&
                                currentLatLng == null)
                    return;

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // Bounds need a point: a vehicle's position or the own location.
                boolean hasPoint = currentLatLng != null;
                if(vehicles != null) {
                    for (Vehicle vehicle : vehicles) {
                        if(vehicle.getStatus() != null) {
                            builder.include(vehicle.getStatus().getLatLng());
                            hasPoint = true;
                        }
                    }
                }
                // LatLngBounds.Builder.build throws when no point was included, so an update with
                // no positions at all skips the camera move.
                if(!hasPoint)
                    return;
                if(currentLatLng != null)
                    builder.include(currentLatLng);
                LatLngBounds bounds = builder.build();

                // Fit bounds with a 66dp padding
                int space = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        66,
                        getResources().getDisplayMetrics()
                );
                com.google.android.gms.maps.CameraUpdate update =
                        com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, space);
                moveCamera(update);
            }
        });
    }

    /**
     * Skips the move when the map has no view. A view of height zero has not been laid out, and
     * bounds-based updates fail on a map of size zero, so the move is posted to the view's queue
     * to run later.
     */
    private void moveCamera(final com.google.android.gms.maps.CameraUpdate update) {
        if(mapFragment.getView() == null)
            return;

        if(mapFragment.getView().getHeight() == 0) {
            mapFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    mapFragment.moveCamera(update);
                }
            });
        } else {
            mapFragment.moveCamera(update);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Picking a vehicle stops follow mode so later updates do not pull the camera away from
        // it.
        followVehicle = false;
        selectMarker(marker);
        // Returning true consumes the click, so the map's default info window and centering do not
        // run.
        return true;
    }

    private void clearSelection() {
        if(selectedMarker != null) {
            // Drops the old marker back to the same z-index as the others so only the selected one
            // is drawn on top.
            selectedMarker.setZIndex(0f);
            selectedMarker = null;
        }
    }

    /**
     * Central selection path; null deselects. It stores the new marker, raises it and fills the
     * panel, then animates the panel and map padding on the view's queue. When the animation ends
     * it zooms to the marker or refits all vehicles.
     */
    private void selectMarker(Marker marker) {

        boolean hadSelection = selectedMarker != null;
        boolean hasNewSelection = marker != null;
        // True when a selection appears or disappears, or moves between markers whose ids
        // differ.
        boolean paddingChanged = hadSelection && !hasNewSelection ||
                !hadSelection && hasNewSelection ||
                hadSelection && hasNewSelection &&
                        !selectedMarker.getId().equals(marker.getId());

        clearSelection();

        selectedMarker = marker;

        if(hasNewSelection) {
            Vehicle vehicle = (Vehicle) marker.getTag();
            marker.setZIndex(1f);
            showVehicleInfo(vehicle);
        } else {
            // Clearing the selection returns to follow mode so the refit at the end of the
            // animation keeps tracking every vehicle.
            followVehicle = true;
        }

        final boolean selecting = hasNewSelection;

        // Posted so the panel height is read after showVehicleInfo's new text is laid out.
        vehicleDetailsView.post(new Runnable() {
            @Override
            public void run() {
                int height = vehicleDetailsView.getHeight();

                // Selecting animates from 0 to the panel height, deselecting the reverse. With a
                // height of 300, a value of 120 gives a bottom padding of 120 and moves the panel
                // down by 180.
                ValueAnimator animator = ValueAnimator.ofInt(
                        selecting ? 0 : height, selecting ? height : 0);
                animator.setDuration(300L);

                if(paddingChanged) {
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            mapFragment.setMapPadding(0, 0, 0, value);
                            vehicleDetailsView.setTranslationY(height - value);
                        }
                    });
                }

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(selecting) {
                            // The zoom waits for the animation so it centers the marker inside the
                            // final padded area; zoom level 18 is fixed.
                            mapFragment.moveCamera(
                                    com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 18f));
                        } else {
                            fitMapToVehicles();
                        }
                    }
                });

                animator.start();
            }
        });
    }

    private void showVehicleInfo(Vehicle vehicle) {
        // Icon, address, time and speed are set only when a status exists; the title and driver
        // line are always set.
        VehicleStatus status = vehicle.getStatus();

        titleView.setText(vehicle.getDisplayName());

        if(status != null) {

            iconView.setVehicleWithStyle(VehicleType.PinStyle.DARK, vehicle.type, status.ignition);
            addressView.setText(status.getLocationText());
            datetimeView.setText(status.getFormattedDate());
            speedView.setText(status.getSpeedText());
        }

        if(vehicle.hasDriver()) {
            // The driver line is shown only when the vehicle has a driver; otherwise it is removed
            // from the layout.
            driverView.setVisibility(View.VISIBLE);
            driverView.setText(vehicle.getDriver());
        } else {
            driverView.setVisibility(View.GONE);
        }
    }

    /*
     * Back button pressed - deselect vehicle
     */

    @Override
    public boolean handleBack() {
        // Back is consumed only to clear an existing selection; with nothing selected the press
        // passes on.
        if(selectedMarker != null) {
            selectMarker(null);
            return true;
        }
        return false;
    }

    /*
     * Map location callback
     */

    @Override
    public LatLng getLocation() {
        // Registered in onViewCreated as the map fragment's LocationProvider; gives the selected
        // marker's position, or null when nothing is selected.
        return selectedMarker == null ? null : selectedMarker.getPosition();
    }
}
