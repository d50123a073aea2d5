/*
 * Base holder for the vehicle details list, with a cell type enum whose numbers serve as
 * RecyclerView view types and a factory that maps each number to its holder subclass. The adapter
 * stores CellType values per row and returns their viewType, which create turns back into a
 * holder; any other number throws IllegalArgumentException.
 */
package sc.iter.dashboard.ui.page.vehicles.details;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

abstract class VehicleDetailsViewHolder extends RecyclerView.ViewHolder {

    enum CellType {
        /**
         * The numbers must stay distinct, since create tests them in order and returns the first
         * match.
         */
        ADDRESS(0), DAILY_SUMMARY(1), ACTIONS(2), EMPTY(3), EVENT(4);

        public int viewType;

        CellType(final int viewType) {
            this.viewType = viewType;
        }
    }

    static VehicleDetailsViewHolder create(int viewType, final ViewGroup parent) {

        VehicleDetailsViewHolder holder;

        if (viewType == CellType.ADDRESS.viewType) {
            holder = new VehicleAddressHolder(parent);
        } else if (viewType == CellType.DAILY_SUMMARY.viewType) {
            holder = new DailySummaryHolder(parent);
        } else if (viewType == CellType.ACTIONS.viewType) {
            holder = new VehicleActionsHolder(parent);
        } else if (viewType == CellType.EMPTY.viewType) {
            holder = new EmptyHolder(parent);
        } else if (viewType == CellType.EVENT.viewType) {
            holder = new VehicleEventHolder(parent);
        } else {
            throw new IllegalArgumentException("VehicleDetailsViewHolder does not have type '" + viewType + "'");
        }

        return holder;
    }

    VehicleDetailsViewHolder(final View itemView) {
        super(itemView);
    }
}
