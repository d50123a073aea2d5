/*
 * Feeds a list of vehicles to a RecyclerView and creates VehicleViewHolder rows that hold the
 * hosting activity, so a tap can open the vehicle details screen. The list starts empty. Callers
 * empty it with clear and append to it with addVehicles, which redraws all rows.
 */
package sc.iter.dashboard.ui.page.vehicles;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sc.iter.dashboard.model.Vehicle;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleViewHolder> {

  private List<Vehicle> vehicles;
  private AppCompatActivity activity;

  public VehicleAdapter(AppCompatActivity activity) {
    this.activity = activity;
    vehicles = new ArrayList<>();
  }

  @Override
  public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(VehicleViewHolder.getLayoutRes(), parent, false);

    return new VehicleViewHolder(activity, view);
  }

  @Override
  public void onBindViewHolder(VehicleViewHolder holder, int position) {
    Vehicle vehicle = vehicles.get(position);
    holder.bind(vehicle);
  }

  @Override
  public int getItemCount() {
    return vehicles.size();
  }

  public void clear() {
    vehicles.clear();
  }

  /**
   * Appends without removing existing entries, so replacing the list needs clear first, as
   * VehiclesFragment.showVehicles does.
   */
  public void addVehicles(List<Vehicle> vehicles) {
    this.vehicles.addAll(vehicles);
    notifyDataSetChanged();
  }

}
