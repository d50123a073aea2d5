/*
 * Builds a list row of alert switches, two per inflated line, and reports each flip to a listener.
 * bindActions rebuilds the lines from scratch and keeps the created switches in a list, so
 * setActionsEnabled can later turn them all on or off together. The block and generic-block
 * buttons are only exposed as fields for other code to wire.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import java.util.ArrayList;
import java.util.List;

import sc.iter.dashboard.model.Vehicle;

public class VehicleActionsHolder extends VehicleDetailsViewHolder {
    public Button blockVehicleButton;
    public Button trunkLockButton;
    public LinearLayout trunkLockLayout;
    public LinearLayout blockVehicleLayout;
    public TextView trunkLockLabel;

    /**
     * Holds only the switches created by the last bindActions call.
     */
    public List<Switch> switches;
    public LinearLayout alertsContainer;

    public VehicleActionsHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_actions, parent, false));
        blockVehicleButton = (Button) itemView.findViewById(R.id.action_block_vehicle_button);
        trunkLockButton = (Button) itemView.findViewById(R.id.action_generic_block_button);
        trunkLockLayout = (LinearLayout) itemView.findViewById(R.id.action_generic_block_layout);
        blockVehicleLayout = (LinearLayout) itemView.findViewById(R.id.action_block_vehicle_layout);
        trunkLockLabel = (TextView) itemView.findViewById(R.id.action_generic_block_label);
        alertsContainer = (LinearLayout) itemView.findViewById(R.id.alerts_container);

        switches = new ArrayList<>();
    }

    /**
     * Affects the alert switches only, not the buttons. Before any bindActions call the list is
     * empty and nothing changes.
     */
    public void setActionsEnabled(boolean enabled) {
        for (Switch toggle : switches) {
            toggle.setEnabled(enabled);
        }
    }

    // Lays the alerts out two per row; consumes the given list
    public void bindActions(List<Vehicle.Alert> alerts, final OnActionToggleListener listener) {
        // Clearing both first keeps a rebind from stacking old lines or leaving stale switches in
        // the list.
        alertsContainer.removeAllViews();
        switches.clear();

        // Each pass removes one or two alerts from the caller's list, so that list must be mutable
        // and is empty afterwards. For example, three alerts give two lines, and the second line
        // has its right half hidden.
        while (!alerts.isEmpty()) {
            View alertContainer = LayoutInflater.from(alertsContainer.getContext())
                    .inflate(R.layout.row_vehicle_actions_alert_item, alertsContainer, false);

            final Vehicle.Alert alert = alerts.remove(0);

            Switch firstToggle = (Switch) alertContainer.findViewById(R.id.first_action_toggle);
            TextView firstDescription = (TextView) alertContainer.findViewById(R.id.first_action_description);

            // The state is set before the listener is attached, so showing the current value does
            // not report a toggle.
            firstToggle.setChecked(alert.value);
            firstToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is written into the alert object itself before the listener
                    // sees it.
                    alert.value = isChecked;
                    listener.onToggle(buttonView.getContext(), alert);
                }
            });

            firstDescription.setText(alert.description);

            switches.add(firstToggle);

            LinearLayout secondContainer = (LinearLayout) alertContainer.findViewById(R.id.second_action_container);
            if (!alerts.isEmpty()) {
                final Vehicle.Alert secondAlert = alerts.remove(0);

                Switch secondToggle = (Switch) alertContainer.findViewById(R.id.second_action_toggle);
                TextView secondDescription = (TextView) alertContainer.findViewById(R.id.second_action_description);
                switches.add(secondToggle);

                secondToggle.setChecked(secondAlert.value);
                secondToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        secondAlert.value = isChecked;
                        listener.onToggle(buttonView.getContext(), secondAlert);
                    }
                });

                secondDescription.setText(secondAlert.description);

            } else {
                // INVISIBLE, unlike GONE, keeps the empty half's space in the layout.
                secondContainer.setVisibility(View.INVISIBLE);
            }

            alertsContainer.addView(alertContainer);
        }
    }

    public interface OnActionToggleListener {
        void onToggle(Context context, Vehicle.Alert alert);
    }
}
