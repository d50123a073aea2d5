/*
 * Shows one vehicle's details: a map with its marker, and a list of details, events and daily
 * summaries. onCreate sets up the app bar and map, then calls loadVehicle, which reads the vehicle
 * by id in an async database transaction, resets a positive unread count and saves it. On success,
 * refreshViews builds the adapter, sets the title, sends the events and summaries requests and
 * moves the map. The map and the vehicle can become ready in either order, so whichever comes
 * second moves the camera. The events and summaries lists go to the adapter once and are then
 * refilled in place.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import br.net.safelog.imobi.R;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.model.DailySummary;
import sc.iter.dashboard.model.Event;
import sc.iter.dashboard.model.DailySummaryProperties;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.NetworkUtils;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.server.api.VehicleEventsRequest;
import sc.iter.dashboard.server.api.VehicleSummaryRequest;
import sc.iter.dashboard.server.push.PushService;
import sc.iter.dashboard.ui.BaseActivity;
import sc.iter.dashboard.ui.component.AdvancedMapFragment;
import sc.iter.dashboard.ui.component.RecyclerViewFlingBehavior;
import sc.iter.dashboard.ui.page.vehicles.route.RouteActivity;

public class VehicleDetailsActivity
        extends BaseActivity
        implements OnMapReadyCallback, AdvancedMapFragment.LocationProvider {

    private Vehicle vehicle;
    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private VehicleDetailsAdapter adapter;
    private AdvancedMapFragment mapFragment;
    /**
     * True while an events request is out; the connectivity receiver skips retrying while it is
     * set.
     */
    private boolean loadingEvents = false;
    /**
     * Set once loadVehicle has queued the load, which sets vehicle only later, on the database
     * thread.
     */
    private boolean vehicleLoadStarted = false;

    /**
     * These same instances are given to the adapter. The loaders clear and refill them rather than
     * replacing them, so the adapter sees the new data after notifyDataSetChanged.
     */
    private List<Event> events = new ArrayList<>();
    private List<DailySummary> dailySummaries = new ArrayList<>();

    // Retries loading when connectivity returns while the list still holds only its fixed rows
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (vehicle != null
                    && adapter != null
                    && adapter.getItemCount() == 2
                    && !loadingEvents) {
                // The summaries request is sent alongside, though loadingEvents tracks only
                // events.
                if (NetworkUtils.isOnline(context)) {
                    loadEvents();
                    loadDailySummaries();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_details);

        appBarLayout = (AppBarLayout) findViewById(R.id.vehicle_details_app_bar_layout);
        setupAppBarBehavior();

        recyclerView = (RecyclerView) findViewById(R.id.vehicle_details_recycler_view);
        mapFragment = (AdvancedMapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.setLocationProvider(this);
        // The map callback may arrive before or after the vehicle load finishes; onMapReady covers
        // the case where it comes first.
        mapFragment.getMapAsync(this);

        // On a first start savedInstanceState is null, so the id then comes from the intent.
        loadVehicle(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Polling stops on every destroy. After a configuration change the new activity starts
        // its own while the block request is pending.
        if (adapter != null) {
            adapter.stopStatusPolling();
        }

        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is saved until the vehicle has loaded, so a restart before then falls back to
        // the intent extra.
        if (vehicle != null) {
            outState.putLong("param_vehicle_id", vehicle.primaryKey);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A no-op, because onCreate already started loading the vehicle and loadVehicle checks for
        // that first.
        loadVehicle(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vehicle_details_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu action runs until the async load has finished.
        if (vehicle == null) {
            return false;
        }

        switch (item.getItemId()) {
            case R.id.action_route:
                Intent routeIntent = new Intent(getBaseContext(), RouteActivity.class);
                // Sent under the same key name this activity reads its own id from.
                routeIntent.putExtra("param_vehicle_id", vehicle.primaryKey);
                startActivity(routeIntent);
                return true;
        }

        return false;
    }

    /**
     * Replaces the app bar's coordinator behavior with a fling behavior whose drag callback
     * refuses every drag, so touches on the bar itself do not drag it.
     */
    private void setupAppBarBehavior() {
        RecyclerViewFlingBehavior rvFlingBehavior = new RecyclerViewFlingBehavior();
        rvFlingBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return false;
            }
        });
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(rvFlingBehavior);
        // Setting the params back applies the new behavior to the layout.
        appBarLayout.setLayoutParams(layoutParams);
    }

    private void loadVehicle(Bundle savedInstanceState) {
        if (vehicle == null && !vehicleLoadStarted) {
            // Set before the transaction is queued, so any call that arrives before the
            // transaction fills vehicle returns at once.
            vehicleLoadStarted = true;
            // A saved id wins over the intent. With no extra the id is -1, and an id that finds
            // no vehicle ends in the AssertionError below.
            final Long vehiclePrimaryKey = savedInstanceState != null && savedInstanceState.containsKey("param_vehicle_id")
                    ? savedInstanceState.getLong("param_vehicle_id")
                    : getIntent().getLongExtra("param_vehicle_id", -1);

            com.raizlabs.android.dbflow.config.DatabaseDefinition db = FlowManager.getDatabase(DatabaseMigrations.class);
            // A one-element array, because the anonymous transaction classes can only capture
            // final locals but must set this flag.
            final boolean[] changed = {false};

            db.beginTransactionAsync(new com.raizlabs.android.dbflow.structure.database.transaction.ITransaction() {
                @Override
                public void execute(com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
                    vehicle = SQLite.select()
                            .from(Vehicle.class)
                            .where(VehicleProperties.idColumn.eq(vehiclePrimaryKey))
                            .querySingle(wrapper);

                    // A missing row throws inside the transaction, so the success callback never
                    // runs and no views are set up.
                    if (vehicle == null) {
                        throw new AssertionError();
                    }

                    // With a positive unreadEventsCount, the vehicle's push notifications are cancelled, the count
                    // is reset to zero, and the change is flagged.
                    if (vehicle.unreadEventsCount > 0) {
                        PushService.cancelNotifications(
                                getApplicationContext(),
                                vehicle.vehicleId.intValue(),
                                vehicle.unreadEventsCount
                        );
                        vehicle.unreadEventsCount = 0;
                        changed[0] = true;
                    }
                    // Saved on every load, whether or not the count changed.
                    vehicle.save(wrapper);
                }
            }).success(new com.raizlabs.android.dbflow.structure.database.transaction.Transaction.Success() {
                @Override
                public void onSuccess(com.raizlabs.android.dbflow.structure.database.transaction.Transaction task) {
                    if (changed[0]) {
                        // The shared vehicle list is reloaded from the database only when the count was
                        // reset.
                        VehicleBus.loadVehiclesFromDb(getApplicationContext());
                    }
                    // Runs only after the transaction succeeded, so vehicle is set by then.
                    refreshViews();
                }
            }).build().execute();
        }
    }

    private void refreshViews() {
        // The adapter must exist first, because both loaders' callbacks and showEmptyMessage use
        // it.
        setupRecycler();

        setTitle(vehicle.getDisplayName());
        loadEvents();
        loadDailySummaries();
        // If the map is not ready yet, onMapReady moves it once it is.
        if (mapFragment.isMapReady()) {
            moveMapToVehicle();
        }
    }

    private void setupRecycler() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VehicleDetailsAdapter(vehicle, events, dailySummaries);
        recyclerView.setAdapter(adapter);
        // Polling runs only while ApiClient reports the vehicle's block request as not expired;
        // onDestroy stops it.
        if (!ApiClient.isBlockRequestExpired(vehicle)) {
            adapter.startStatusPolling(this);
        }
    }

    private void loadDailySummaries() {
        ApiClient.addRequest(getBaseContext(),
                new VehicleSummaryRequest(getBaseContext(), vehicle, new ApiRequest.ApiCallback<List<DailySummary>>() {
                    @Override
                    public void onSuccess(List<DailySummary> response) {
                        // An empty response leaves the list empty as well.
                        dailySummaries.clear();
                        dailySummaries.addAll(response);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // loads from DB
                        List<DailySummary> summaries = SQLite.select()
                                .from(DailySummary.class)
                                .where(
                                        DailySummaryProperties.vehicleIdProperty.eq(vehicle.primaryKey))
                                .queryList();
                        dailySummaries.clear();
                        dailySummaries.addAll(summaries);
                        adapter.notifyDataSetChanged();
                    }
                })
        );
    }

    private void loadEvents() {
        // Set before the request is queued, so the connectivity receiver cannot start a second one
        // meanwhile.
        loadingEvents = true;
        ApiClient.addRequest(getBaseContext(),
                new VehicleEventsRequest(getBaseContext(), vehicle, new ApiRequest.ApiCallback<List<Event>>() {
                    @Override
                    public void onSuccess(List<Event> response) {
                        events.clear();
                        events.addAll(response);
                        adapter.notifyDataSetChanged();

                        // An empty response still clears old events before the no-events message
                        // is shown.
                        if (response.isEmpty()) {
                            showEmptyMessage(R.string.empty_view_no_events);
                        }

                        loadingEvents = false;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Online means the server failed, and offline means there is no
                        // connection. In both cases the previous events stay in the list.
                        int messageRes = NetworkUtils.isOnline(getApplicationContext()) ?
                                R.string.empty_view_server_error : R.string.empty_view_no_internet_connection;
                        showEmptyMessage(messageRes);

                        loadingEvents = false;
                    }
                })
        );
    }

    private void showEmptyMessage(int messageRes) {
        // Writes into the empty row when the adapter holds one; otherwise shows a short Snackbar
        // over the list.
        if (adapter.emptyHolder != null) {
            adapter.emptyHolder.messageView.setText(messageRes);
        } else {
            Snackbar.make(recyclerView, messageRes, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Does nothing before the vehicle loads; refreshViews moves the map later.
        if (vehicle != null) {
            moveMapToVehicle();
        }
    }

    private void moveMapToVehicle() {
        // Callers check both conditions first, so these assertions only catch a broken call order.
        if (!mapFragment.isMapReady()) {
            throw new AssertionError();
        }

        if (vehicle == null) {
            throw new AssertionError();
        }

        VehicleStatus status = vehicle.getStatus();

        // With no known status, no marker is added and the camera stays put.
        if (status != null) {
            LatLng vhLatLng = new LatLng(status.lat, status.lng);
            mapFragment.addMarker(vehicle.createMarkerOptions(getBaseContext(), vhLatLng, false));
            // Centers on the vehicle at zoom level 12.
            mapFragment.animateCamera(CameraUpdateFactory.newLatLngZoom(vhLatLng, 12f));
        }
    }

    @Override
    public LatLng getLocation() {
        // Null until the vehicle has loaded and has a status.
        LatLng location = null;
        if (vehicle != null && vehicle.getStatus() != null) {
            VehicleStatus status = vehicle.getStatus();
            location = new LatLng(status.lat, status.lng);
        }
        return location;
    }
}
