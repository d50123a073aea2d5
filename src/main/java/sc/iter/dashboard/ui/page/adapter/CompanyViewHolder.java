/*
 * Renders one company row for CompanyAdapter: the name text, a company icon on the left and a done
 * icon on the right when selected.
 */
package sc.iter.dashboard.ui.page.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import sc.iter.dashboard.model.Company;

class CompanyViewHolder extends RecyclerView.ViewHolder {
  private final TextView titleView;

  static int getLayoutRes() {
    return R.layout.row_company_item;
  }

  CompanyViewHolder(View itemView) {
    super(itemView);

    titleView = (TextView) itemView.findViewById(R.id.description);
  }

  public void bind(Company company, boolean isSelected) {
    titleView.setText(company.name);

    // Passing 0 for the right drawable removes a done icon left over from an earlier bind of this
    // recycled view.
    titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_company, 0, isSelected ? R.drawable.icon_done : 0, 0);
  }
}
