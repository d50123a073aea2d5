/*
 * Inflates the empty-state row without attaching it to the parent and exposes its message TextView
 * as a public field so callers can set the text.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import br.net.safelog.imobi.R;

public class EmptyHolder extends VehicleDetailsViewHolder {
    public TextView messageView;

    public EmptyHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vehicle_empty, parent, false));
        messageView = (TextView) itemView.findViewById(R.id.empty_view_message);
    }
}
