/*
 * Shows the vehicle list in a swipe-to-refresh RecyclerView fed by VehicleBus. onViewCreated
 * subscribes to the bus and receives results on the main thread. A List replaces the adapter
 * contents, a VolleyError shows an error snackbar unless it is a 429 while rows are already shown,
 * and anything else is logged. onResume loads stored vehicles from the database and starts a
 * network fetch when the list is empty or stale, and a swipe goes through the same loadVehicles
 * path. After each event or request, the spinner is set from VehicleBus.isLoading, and the
 * subscription ends in onDestroyView.
 */
package sc.iter.dashboard.ui.page.vehicles;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.net.safelog.imobi.R;

import com.android.volley.VolleyError;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.Settings;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.server.NetworkUtils;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.server.api.VehiclesRequest;
import sc.iter.dashboard.ui.DashboardActivity;
import sc.iter.dashboard.ui.page.MonitoredFragment;

public class VehiclesFragment extends MonitoredFragment implements SwipeRefreshLayout.OnRefreshListener {

  private Subscription subscription;

  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private VehicleAdapter adapter;
  /**
   * Set by bindActivity only when the host is a DashboardActivity, and used by onRefresh to update
   * the title.
   */
  private DashboardActivity activity;

  @Override public String getTitle() {
    return "Veículos";
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    bindActivity();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    bindActivity();
  }

  /**
   * Checks getActivity() rather than the onAttach argument; a host of another type is logged as an
   * exception, not thrown.
   */
  private void bindActivity() {
    if (getActivity() instanceof DashboardActivity) {
      activity = (DashboardActivity)getActivity();
    } else {
      Logger.logException(new RuntimeException("activity must be DashboardActivity"));
    }
  }

  //
  // lifecycle
  //

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_all_vehicles, container, false);

    recyclerView = (RecyclerView) layout.findViewById(R.id.all_vehicles_recycler_view);
    recyclerView.setHasFixedSize(true);

    recyclerView.setNestedScrollingEnabled(false);

    // The adapter survives view recreation, so vehicles already loaded stay in the list and are
    // only attached to the new RecyclerView.
    if (adapter == null) {
      adapter = new VehicleAdapter((AppCompatActivity) getActivity());
    }

    recyclerView.setAdapter(adapter);

    refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.all_vehicles_swipe_refresh);
    refreshLayout.setOnRefreshListener(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    return layout;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //
    // subscribe to the VehicleBus
    //

    subscription = VehicleBus.instance.asObservable()
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribeOn(rx.schedulers.Schedulers.io())
        .subscribe(new Action1<Object>() {
          // observeOn delivers values on the main thread, so the adapter, refresh layout and
          // snackbar can be used directly here.
          @Override public void call(Object value) {
            if (value instanceof List) {
              @SuppressWarnings("unchecked")
              List<Vehicle> vehicles = (List<Vehicle>)value;
              showVehicles(vehicles);
            } else if (value instanceof VolleyError) {
              VolleyError volleyError = (VolleyError)value;

              // repete last list if we have any vehicle and got a 429 error
              if (adapter.getItemCount() > 0 && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 429) {
                updateRefreshState();
              } else {
                showLoadError();
              }
            } else {
              Log.e("NK-bus", "received unknown object: " + value);
              updateRefreshState();
            }
          }
        });
  }

  @Override public void onDestroyView() {
    refreshLayout.setOnRefreshListener(null);

    // Ending the subscription before the view goes away stops bus events from reaching
    // refreshLayout and recyclerView of a destroyed view.
    subscription.unsubscribe();
    super.onDestroyView();
  }

  @Override public void onResume() {
    super.onResume();

    // Skipped while a refresh is already running, so resuming does not start a second fetch on top
    // of a pending one.
    if (getView() != null && !refreshLayout.isRefreshing()) {
      VehicleBus.loadVehiclesFromDb(getActivity());

      // A network fetch is requested only when the adapter is empty or VehiclesRequest reports the
      // data stale under the default refresh setting.
      if (adapter.getItemCount() == 0 || VehiclesRequest.isVehiclesStale(getActivity(), Settings.getRefreshDefault(getActivity()))) {
        loadVehicles();
      }
    }
  }

  @Override public void onRefresh() {
    loadVehicles();
    activity.updateTitle();
  }

  //
  // list state
  //

  private void loadVehicles() {
    VehicleBus.fetchVehicles(getActivity());
    // The spinner state is read right after the fetch starts, so it turns on if the bus now
    // reports loading.
    updateRefreshState();
  }

  private void showVehicles(List<Vehicle> vehicles) {
    // addVehicles only appends, so clearing first makes each bus list replace the rows instead of
    // adding to them.
    adapter.clear();
    adapter.addVehicles(vehicles);
    updateRefreshState();
  }

  private void showLoadError() {
    boolean hasConnection = NetworkUtils.isOnline(getActivity());
    // Picks the server-error message when the device is online, and the no-connection message
    // otherwise.
    int errorMessage = hasConnection ? R.string.empty_view_server_error : R.string.empty_view_no_internet_connection;

    // Stored vehicles are reloaded from the database after a failed fetch.
    VehicleBus.loadVehiclesFromDb(getActivity());
    Snackbar.make(recyclerView, errorMessage, Snackbar.LENGTH_SHORT).show();

    updateRefreshState();
  }

  private void updateRefreshState() {
    // The spinner follows the bus's loading flag instead of being toggled locally, so every path
    // ends with it matching VehicleBus.
    refreshLayout.setRefreshing(VehicleBus.isLoading());
  }
}
