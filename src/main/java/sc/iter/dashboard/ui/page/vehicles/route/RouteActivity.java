/*
 * Shows one vehicle's route on a map, with a bottom details panel for the latest position or a
 * tapped arrow or stop. The vehicle is loaded by primary key from the intent or saved state. Once
 * the map is ready, refreshRoute requests the route's status list, optionally limited to a date
 * range, then clears the map and redraws it through RoutePath and RouteSegment. Each reply
 * schedules the next refresh through a runnable posted on the details view, and that runnable only
 * acts while autoRefresh is true. The loading flag keeps at most one request in flight, and
 * fitBounds stops fitting the camera after the user moves the map by gesture.
 */
package sc.iter.dashboard.ui.page.vehicles.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Calendar;
import java.util.List;

import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.model.VehicleType;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;
import sc.iter.dashboard.server.NetworkUtils;
import sc.iter.dashboard.server.api.AddressResolver;
import sc.iter.dashboard.server.api.VehicleRoutesRequest;
import sc.iter.dashboard.ui.BaseActivity;
import sc.iter.dashboard.ui.ImageUtils;
import sc.iter.dashboard.ui.component.AdvancedMapFragment;
import sc.iter.dashboard.ui.component.DateRangeFilter;
import sc.iter.dashboard.ui.component.VehicleIconView;

public class RouteActivity extends BaseActivity implements OnMapReadyCallback {
	private ProgressBar spinner;
	private View detailsView;
	private VehicleIconView vehicleIcon;
	private ImageView stopFrameIcon;
	private TextView errorMessageText, addressText;
	private TextView titleText, stateDatetimeText, stateSpeedText;
	private TextView arrivalText, departureText, timeSpentText;
	private View routeInfoView, stopsInfoView;
	private CardView filterCard;
	private TextView filterInfoText;
	private ImageButton clearFilterButton;

	private Vehicle vehicle;
	private boolean autoRefresh = false;
	/**
	 * loading is set and cleared only by setLoading around a request; fitBounds starts true and is
	 * only ever turned off, by a user gesture on the map.
	 */
	private boolean loading = false, fitBounds = true;
	private AdvancedMapFragment mapFragment;
	/**
	 * Posted by scheduleRefresh; autoRefresh is checked when it runs, so a callback that fires
	 * after onPause does nothing and ends the refresh chain.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			if (autoRefresh) {
				refreshRoute();
			}
		}
	};
	/**
	 * Both null means no date filter; the filter dialog sets them together and the clear button
	 * resets them together.
	 */
	private Calendar startDate;
	private Calendar endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route);

		spinner = (ProgressBar) findViewById(R.id.route_spinner);
		detailsView = findViewById(R.id.route_details);
		filterCard = (CardView) findViewById(R.id.route_filter_card);
		filterInfoText = (TextView) findViewById(R.id.route_filter_info);
		clearFilterButton = (ImageButton) findViewById(R.id.clear_filter_button);

		errorMessageText = (TextView) findViewById(R.id.vehicle_error_message);

		titleText = (TextView) findViewById(R.id.vehicle_title);
		vehicleIcon = (VehicleIconView) findViewById(R.id.vehicle_icon);
		stopFrameIcon = (ImageView) findViewById(R.id.stop_frame_icon);
		addressText = (TextView) findViewById(R.id.vehicle_state_address);
		stateDatetimeText = (TextView) findViewById(R.id.vehicle_state_datetime);
		stateSpeedText = (TextView) findViewById(R.id.vehicle_state_speed);

		routeInfoView = findViewById(R.id.route_info_view);
		stopsInfoView = findViewById(R.id.stops_info_view);
		arrivalText = (TextView) findViewById(R.id.vehicle_arrival);
		departureText = (TextView) findViewById(R.id.vehicle_departure);
		timeSpentText = (TextView) findViewById(R.id.vehicle_time_spent);

		// Must run before the title and camera setup below, since both read vehicle.
		loadVehicle(savedInstanceState);
		setTitle("Rota " + vehicle.getDisplayName());
		mapFragment = (AdvancedMapFragment) getFragmentManager().findFragmentById(R.id.route_map);
		if (vehicle.getStatus() != null) {
			// Centres the map on the last known status at zoom 12 until the route loads and the
			// camera is fitted to it.
			mapFragment.initialCameraUpdate = CameraUpdateFactory.newLatLngZoom(vehicle.getStatus().getLatLng(), 12f);
		}
		// Leads to onMapReady, which performs the first route load.
		mapFragment.getMapAsync(this);
		mapFragment.setMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				// Tags tell markers apart: arrows carry a VehicleStatus and stop points a
				// RouteSegment, while the origin and last-position markers have no tag and match
				// neither branch.
				if (marker.getTag() instanceof VehicleStatus) {
					VehicleStatus status = (VehicleStatus) marker.getTag();
					if (status != null) {
						showVehicleInfo(status);
						// The panel first shows the status's own location text, and the lookup
						// result replaces it when it arrives.
						loadAddress(status.lat, status.lng);
					}
				} else if (marker.getTag() instanceof RouteSegment) {
					RouteSegment segment = (RouteSegment) marker.getTag();
					if (segment != null) {
						showStopInfo(segment);
						loadAddress(segment.startState.lat, segment.startState.lng);
					}
				}
				// Returning false leaves the map's default marker handling in place.
				return false;
			}
		});

		startDate = null;
		endDate = null;

		filterCard.setVisibility(View.GONE);
		setupFilterClear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		autoRefresh = true;
		// Refreshes at once only if the map is ready, since otherwise onMapReady does the first
		// load, and only when a positive refresh interval is set.
		if (mapFragment.isMapReady() && Settings.getRefreshDefault(this) > 0) {
			refreshRoute();
		}
	}

	@Override
	protected void onPause() {
		// The posted runnable stays queued; clearing the flag is what stops it from refreshing.
		autoRefresh = false;
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.route_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		// Only the filter action is handled; any other item is reported as unhandled.
		switch (item.getItemId()) {
			case R.id.action_filter:
				showFilterDialog();
				handled = true;
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}

	private void showFilterDialog() {
		DateRangeFilter.DateRangeListener filterListener = new DateRangeFilter.DateRangeListener() {
			@Override
			public void onRangeSelected(Context context, Calendar start, Calendar end, String formatted) {
				startDate = start;
				endDate = end;

				filterInfoText.setText(formatted);
				filterCard.setVisibility(View.VISIBLE);

				// Re-enables periodic refresh, then reloads with the new range if the map can
				// already draw.
				autoRefresh = true;
				if (mapFragment.isMapReady()) {
					refreshRoute();
				}
			}
		};

		DateRangeFilter dateRangeFilter = new DateRangeFilter(this, filterListener);
		// The dialog is pre-filled with the current range, or with nulls when no filter is active.
		dateRangeFilter.createDialog(startDate, endDate).show();
	}

	private void setupFilterClear() {
		clearFilterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startDate = null;
				endDate = null;

				filterCard.setVisibility(View.GONE);

				autoRefresh = true;
				if (mapFragment.isMapReady()) {
					refreshRoute();
				}
			}
		});
	}

	private void scheduleRefresh() {
		// Removing any pending runnable first keeps at most one queued. For example, a setting of
		// 30 posts it 30000 ms later, and 0 or less schedules nothing.
		detailsView.removeCallbacks(refreshRunnable);
		int refreshSeconds = Settings.getRefreshDefault(this);
		if (refreshSeconds > 0) {
			detailsView.postDelayed(refreshRunnable, refreshSeconds * 1000);
		}
	}

	private void loadVehicle(Bundle savedInstanceState) {
		// Queries only while vehicle is still null. The key comes from saved state if present,
		// otherwise from the intent extra, defaulting to -1 when missing.
		if (vehicle == null) {
			Long vehiclePrimaryKey;
			if (savedInstanceState != null) {
				vehiclePrimaryKey = savedInstanceState.getLong("param_vehicle_id");
			} else {
				vehiclePrimaryKey = getIntent().getLongExtra("param_vehicle_id", -1L);
			}
			vehicle = SQLite.select().from(Vehicle.class)
					.where(VehicleProperties.idColumn.eq(vehiclePrimaryKey)).querySingle();
		}
	}

	private void drawRoute(List<VehicleStatus> positions) {
		// RoutePath keeps only ignition-on positions, or all positions if none are on, so the line
		// follows the moving parts of the trip.
		RoutePath route = new RoutePath(positions);
		PolylineOptions polyLine = new PolylineOptions()
				.addAll(route.getPoints())
				.width(12f)
				.color(getResources().getColor(R.color.map_route_line_color))
				.geodesic(true)
				.clickable(false);
		mapFragment.addPolyline(polyLine);

		VehicleStatus firstStatus = route.getFirstPosition();
		VehicleStatus lastStatus = route.getLastPosition();
		// Both are null only when the path has no positions, in which case no markers or details
		// are drawn.
		if (firstStatus != null && lastStatus != null) {
			MarkerOptions firstMarker = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_origin))
					.position(firstStatus.getLatLng());
			mapFragment.addMarker(firstMarker);

			// The final position uses the vehicle's own marker, not a fixed drawable, and has no
			// tag, so tapping it does not change the panel.
			MarkerOptions lastMarker = vehicle.createMarkerOptions(
					getBaseContext(), lastStatus.getLatLng(), false
			);
			mapFragment.addMarker(lastMarker);

			// Each refresh resets the panel to the latest position, replacing any marker the user
			// tapped earlier.
			showVehicleInfo(lastStatus);

			drawStops(route);
		}

		// The camera fit only happens until the user pans or zooms. The 66 dp padding is converted
		// to pixels, so at a density of 3 it becomes 198 px.
		if (fitBounds) {
			float offset = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 66, getResources().getDisplayMetrics()
			);
			mapFragment.moveCamera(CameraUpdateFactory.newLatLngBounds(route.getBounds(), (int) offset));
		}
	}

	private void drawStops(RoutePath route) {
		// With fewer than two positions there is no pair to place an arrow between, and stop
		// markers are skipped as well.
		if (route.getPositions().size() >= 2) {
			Bitmap iconArrowBmp = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_map_arrow);
			// The arrow is decoded and tinted once, and its descriptor is reused for every arrow
			// marker.
			iconArrowBmp = ImageUtils.tintBitmap(iconArrowBmp, Color.RED);

			MarkerOptions arrowMarker;
			BitmapDescriptor arrowIcon = BitmapDescriptorFactory.fromBitmap(iconArrowBmp);
			for (int i = 0; i < route.getPositions().size() - 1; i++) {
				VehicleStatus status = route.getPositions().get(i);
				VehicleStatus nextStatus = route.getPositions().get(i + 1);

				LatLng point = status.getLatLng();
				LatLng pointNext = nextStatus.getLatLng();

				// The heading is in degrees clockwise from north. The midpoint is found by moving
				// half the great-circle distance along that heading from the first point: for
				// points 1000 m apart, 500 m.
				float bearing = (float) SphericalUtil.computeHeading(point, pointNext);
				double halfDistance = SphericalUtil.computeDistanceBetween(point, pointNext) / 2;
				double heading = SphericalUtil.computeHeading(point, pointNext);
				LatLng midpoint = SphericalUtil.computeOffset(point, halfDistance, heading);

				arrowMarker = new MarkerOptions()
						.icon(arrowIcon)
						.position(midpoint)
						.anchor(0.5f, 0.5f)
						.rotation(bearing);
				Marker posMarker = mapFragment.addMarker(arrowMarker);
				// The arrow is tagged with the earlier status of its pair, so tapping it shows
				// that status's details.
				posMarker.setTag(route.getPositions().get(i));
			}

			MarkerOptions stopMarker;
			for (int i = 0; i < route.getSegments().size(); i++) {
				RouteSegment segment = route.getSegments().get(i);
				stopMarker = new MarkerOptions();
				stopMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.stop_point));
				// A z-index of 99 + i puts stop markers above the arrows, which use the default
				// z-index, and places later stops above earlier ones.
				stopMarker.position(segment.startState.getLatLng()).zIndex(99.0f + i);

				Marker posMarker = mapFragment.addMarker(stopMarker);
				posMarker.setTag(segment);
			}
		}
	}

	private void showErrorState() {
		// Picks the message from connectivity: no network shows the no-connection text, otherwise
		// the failure is shown as a server error.
		int errorMessage = !NetworkUtils.isOnline(getApplicationContext())
				? R.string.empty_view_no_internet_connection
				: R.string.empty_view_server_error;

		clearVehicleViews();
		errorMessageText.setText(errorMessage);
	}

	private void showVehicleInfo(VehicleStatus vState) {
		// Shows the route panel and hides the stop panel and frame icon, the reverse of
		// showStopInfo.
		routeInfoView.setVisibility(View.VISIBLE);
		stopsInfoView.setVisibility(View.GONE);
		stopFrameIcon.setVisibility(View.GONE);

		errorMessageText.setText(null);

		titleText.setText(vehicle.getDisplayName());

		vehicleIcon.setVehicleWithStyle(VehicleType.PinStyle.DARK, vehicle.type, vState.ignition);

		addressText.setText(vState.getLocationText());

		stateDatetimeText.setText(vState.getFormattedDate());
		stateSpeedText.setText(vState.getSpeedText());
		stateSpeedText.setVisibility(View.VISIBLE);
	}

	private void showStopInfo(RouteSegment segment) {
		routeInfoView.setVisibility(View.GONE);
		stopsInfoView.setVisibility(View.VISIBLE);
		stopFrameIcon.setVisibility(View.VISIBLE);

		errorMessageText.setText(null);

		titleText.setText(vehicle.getDisplayName());

		vehicleIcon.setVehicleWithStyle(VehicleType.PinStyle.DARK, vehicle.type, segment.startState.ignition);

		addressText.setText(segment.startState.getLocationText());

		// Arrival is the time the stop segment began and departure the time it ended; speed is
		// hidden because a stop has none.
		arrivalText.setText(segment.getStartTimeText());
		departureText.setText(segment.getEndTimeText());
		timeSpentText.setText(segment.getDurationText());
		stateSpeedText.setVisibility(View.GONE);
	}

	private void loadAddress(Double lat, Double lng) {
		AddressResolver.AddressCallback callback = new AddressResolver.AddressCallback() {
			@Override
			public void onAddress(String address) {
				addressText.setText(address);
			}
		};

		// The coordinates are narrowed from Double to float for the lookup, and the callback
		// overwrites the address text when the result comes back.
		AddressResolver.lookupAddress(getBaseContext(), lat.floatValue(), lng.floatValue(), callback);
	}

	private void clearVehicleViews() {
		// Blanks the panel texts and icon and hides the stop panel; used for the error and
		// empty-route states.
		errorMessageText.setText(null);

		titleText.setText(null);
		vehicleIcon.clear();
		addressText.setText(null);

		stateDatetimeText.setText(null);
		stateSpeedText.setText(null);
		stopsInfoView.setVisibility(View.GONE);
		stopFrameIcon.setVisibility(View.GONE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under the same key that loadVehicle reads from saved state.
		outState.putLong("param_vehicle_id", vehicle.primaryKey);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// loadVehicle queries only when vehicle is still null, so an instance that already holds a
		// vehicle keeps it.
		loadVehicle(savedInstanceState);
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Bottom padding equal to the details panel height keeps markers and the fitted bounds
		// clear of the panel. It is applied now if the panel is already laid out, and again on
		// every layout change.
		if (detailsView.getHeight() > 0) {
			mapFragment.setMapPadding(0, 0, 0, detailsView.getHeight());
		}

		detailsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mapFragment.setMapPadding(0, 0, 0, detailsView.getHeight());
			}
		});

		mapFragment.setCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
			@Override
			public void onCameraMoveStarted(int reason) {
				// Auto camera move will not be called after a manual move
				if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
					fitBounds = false;
				}
			}
		});

		// First route load; later loads come from scheduleRefresh, onResume and filter changes.
		refreshRoute();
	}

	private void refreshRoute() {
		// A call made while a request is in flight is dropped and not queued.
		if (!loading) {
			setLoading(true);

			ApiCallback<List<VehicleStatus>> callback = new ApiCallback<List<VehicleStatus>>() {
				@Override
				public void onSuccess(List<VehicleStatus> routePoints) {
					// Removes the previous polyline and markers before the new route is drawn, so
					// refreshes do not pile up overlays.
					mapFragment.clearMap();

					if (routePoints.isEmpty()) {
						clearVehicleViews();
						errorMessageText.setText(R.string.empty_view_no_route);
					} else {
						drawRoute(routePoints);
					}
					setLoading(false);
					// Both success and error reschedule, so periodic refresh continues after a
					// failed request.
					scheduleRefresh();
				}

				@Override
				public void onError(VolleyError error) {
					showErrorState();
					setLoading(false);
					scheduleRefresh();
				}
			};

			if (startDate != null && endDate != null) {
				// Milliseconds are divided by 1000 with truncation, so 90500 ms becomes 90 s; a
				// filter is sent only when both ends are set.
				long beginAtSeconds = startDate.getTimeInMillis() / 1000;
				long endAtSeconds = endDate.getTimeInMillis() / 1000;

				String filterParams = "begin_at="+beginAtSeconds+"&end_at="+endAtSeconds;
				ApiClient.addRequest(getBaseContext(), new VehicleRoutesRequest(getBaseContext(), vehicle, filterParams, callback));
			} else {
				ApiClient.addRequest(getBaseContext(), new VehicleRoutesRequest(getBaseContext(), vehicle, callback));
			}
		}
	}

	private void setLoading(boolean loading) {
		spinner.setVisibility(loading ? View.VISIBLE : View.GONE);
		// The flag changes together with the spinner, so the spinner is visible exactly while a
		// request is pending.
		this.loading = loading;
	}
}
