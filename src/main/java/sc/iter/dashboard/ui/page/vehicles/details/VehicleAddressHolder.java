/*
 * Inflates the address row without attaching it to the parent and keeps package-visible references
 * to its driver and address text views for code in this package to fill.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import br.net.safelog.imobi.R;

class VehicleAddressHolder extends VehicleDetailsViewHolder {
    TextView driverView;
    TextView addressView;

    VehicleAddressHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_address, parent, false));
        driverView = (TextView) itemView.findViewById(R.id.row_vehicle_driver);
        addressView = (TextView) itemView.findViewById(R.id.row_vehicle_address_view);
    }
}
