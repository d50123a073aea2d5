/*
 * Renders one vehicle row and opens the details screen when it is tapped. bind copies the
 * vehicle's primary key into a field that the click listener reads. It then fills the title,
 * driver, status fields, street image and an unread-event badge, hiding each optional field that
 * has no text. When the vehicle has no status, the status texts and image are cleared and the icon
 * shows ignition off.
 */
package sc.iter.dashboard.ui.page.vehicles;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.ui.component.StreetImageView;
import sc.iter.dashboard.ui.component.VehicleIconView;
import sc.iter.dashboard.ui.page.vehicles.details.VehicleDetailsActivity;

class VehicleViewHolder extends RecyclerView.ViewHolder {

  private final VehicleIconView icon;
  private final StreetImageView image;
  private final TextView title;
  private final TextView driver;
  private final TextView notificationText;
  private final TextView datetime;
  private final TextView address;
  private final TextView velocity;
  private final TextView temperature;
  private final TextView rpm;
  private final TextView batteryVoltage;
  private final View notificationContainer;

  /**
   * Rewritten by each bind and read only when the row is tapped, so a recycled row opens the
   * vehicle it currently shows.
   */
  private long vehiclePrimaryKey;

  static int getLayoutRes() {
    return R.layout.row_vehicle_dark_big;
  }

  VehicleViewHolder(final AppCompatActivity activity, View itemView) {
    super(itemView);

    icon = (VehicleIconView) itemView.findViewById(R.id.row_vehicle_icon);
    image = (StreetImageView) itemView.findViewById(R.id.row_vehicle_image);

    title = (TextView) itemView.findViewById(R.id.row_vehicle_title);
    driver = (TextView) itemView.findViewById(R.id.row_vehicle_driver);
    address = (TextView) itemView.findViewById(R.id.row_vehicle_address);
    datetime = (TextView) itemView.findViewById(R.id.row_vehicle_datetime);
    velocity = (TextView) itemView.findViewById(R.id.row_vehicle_velocity);
    temperature = (TextView) itemView.findViewById(R.id.row_vehicle_temperature);
    rpm = (TextView) itemView.findViewById(R.id.row_vehicle_rpm);
    batteryVoltage = (TextView) itemView.findViewById(R.id.row_vehicle_battery_voltage);
    notificationContainer = itemView.findViewById(R.id.row_vehicle_notification_container);
    notificationText = (TextView) itemView.findViewById(R.id.row_vehicle_notification_text);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(itemView.getContext(), VehicleDetailsActivity.class);
        // The details screen receives the primary key under the "param_vehicle_id" extra.
        intent.putExtra("param_vehicle_id", vehiclePrimaryKey);

        activity.startActivity(intent);
      }
    });
  }

  public void bind(Vehicle vehicle) {
    vehiclePrimaryKey = vehicle.primaryKey;

    VehicleStatus status = vehicle.getStatus();
    showNotifications(vehicle.unreadEventsCount);

    title.setText(vehicle.getDisplayName());
    // The driver line is hidden only when the vehicle has no driver and the status gives no
    // non-empty driver name. The shown name prefers status.driverName and falls back to
    // vehicle.getDriver() when the status or its name is null. For example, with a null status and
    // a vehicle that has a driver, the text comes from getDriver().
    if (!vehicle.hasDriver() && (status == null || status.driverName == null || status.driverName.isEmpty())) {
      driver.setVisibility(View.GONE);
    } else {
      driver.setVisibility(View.VISIBLE);
      driver.setText((status == null || status.driverName == null) ? vehicle.getDriver() : status.driverName);
    }

    // Without a status, the texts and image are set to null here; of these fields, only datetime's
    // visibility is recomputed below.
    if (status == null) {
      icon.setVehicle(vehicle.type, false);
      address.setText(null);
      datetime.setText(null);
      velocity.setText(null);
      temperature.setText(null);
      batteryVoltage.setText(null);
      rpm.setText(null);
      image.setImageBitmap(null);
    } else {
      icon.setVehicle(vehicle.type, status.ignition);
      address.setText(status.getLocationText());
      datetime.setText(status.getFormattedDate());

      if (status.getSpeedText().isEmpty()) {
        velocity.setVisibility(View.GONE);
      } else {
        velocity.setVisibility(View.VISIBLE);
        velocity.setText(status.getSpeedText());
      }

      if (status.getTemperatureText().isEmpty()) {
        temperature.setVisibility(View.GONE);
      } else {
        temperature.setVisibility(View.VISIBLE);
        temperature.setText(status.getTemperatureText());
      }

      // The raw batteryVoltage string is shown as-is and null-checked, while the other fields use
      // the status text getters.
      if (status.batteryVoltage == null || status.batteryVoltage.isEmpty()) {
        batteryVoltage.setVisibility(View.GONE);
      } else {
        batteryVoltage.setVisibility(View.VISIBLE);
        batteryVoltage.setText(status.batteryVoltage);
      }

      if (status.getRpmText().isEmpty()) {
        rpm.setVisibility(View.GONE);
      } else {
        rpm.setVisibility(View.VISIBLE);
        rpm.setText(status.getRpmText());
      }

      image.setStreetLocation(status.lat, status.lng, status.bearing);
    }

    // Runs after both branches, so datetime is hidden whenever it ends up empty, including the
    // no-status case where its text was set to null.
    datetime.setVisibility(datetime.getText().length() == 0 ? View.GONE : View.VISIBLE);
  }

  private void showNotifications(int notifications) {
    boolean hasNotifications = notifications > 0;
    notificationContainer.setVisibility(hasNotifications ? View.VISIBLE : View.GONE);

    // Counts up to 99 are shown as digits, and larger counts use a fixed string resource; for
    // example, 150 shows that resource. The badge container is hidden for 0 or less, so the text
    // set for those counts is not visible.
    if (notifications <= 99) {
      notificationText.setText(String.valueOf(notifications));
    } else {
      notificationText.setText(R.string.notifications_badge_more_than_99);
    }
  }

}
