/*
 * Holds the views of one event row. The constructor inflates the event layout and exposes its
 * icon, title, address, time and speed views as public fields for the code that binds an event.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import sc.iter.dashboard.ui.component.VehicleIconView;

public class VehicleEventHolder extends VehicleDetailsViewHolder {
    public VehicleIconView iconView;
    public TextView titleView;
    public TextView stateAddressView;
    public TextView stateDatetimeView;
    public TextView stateSpeedView;

    public VehicleEventHolder(ViewGroup parent) {
        // Passing the parent with false gives the row the parent's layout params without adding it
        // to the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_event, parent, false));
        iconView = (VehicleIconView) itemView.findViewById(R.id.vehicle_icon);
        titleView = (TextView) itemView.findViewById(R.id.vehicle_title);
        stateAddressView = (TextView) itemView.findViewById(R.id.vehicle_state_address);
        stateDatetimeView = (TextView) itemView.findViewById(R.id.vehicle_state_datetime);
        stateSpeedView = (TextView) itemView.findViewById(R.id.vehicle_state_speed);
    }
}
