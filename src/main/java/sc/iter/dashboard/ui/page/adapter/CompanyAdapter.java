/*
 * Shows a list of companies in a RecyclerView, marks the one whose id matches the chosen id, and
 * reports taps to a listener. Every row view shares one click listener. onBindViewHolder stores
 * the row's position as a tag on the view, and the click listener reads that tag back to find the
 * company it passes to the listener set through setOnCompanySelectListener. setCompanies refills
 * the list in place and redraws all rows.
 */
package sc.iter.dashboard.ui.page.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import sc.iter.dashboard.model.Company;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyViewHolder> {

  private List<Company> companies;
  private CompanySelectListener listener;
  private View.OnClickListener clickListener;
  /**
   * Compared with each Company.id during binding; the row whose id matches gets the selected mark.
   */
  private long selectedId;

  public CompanyAdapter(List<Company> companies, long selectedId) {
    this.companies = companies;
    this.selectedId = selectedId;

    this.clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Position written by onBindViewHolder; the bounds check ignores a stored position that
        // falls outside the current list.
        Integer index = (Integer)v.getTag(-1);

        if (index >= 0 && index < companies.size()) {
          listener.onCompanySelected(companies.get(index));
        }
      }
    };
  }

  @Override public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(CompanyViewHolder.getLayoutRes(), parent, false);
    view.setOnClickListener(clickListener);

    return new CompanyViewHolder(view);
  }

  @Override public void onBindViewHolder(CompanyViewHolder holder, int position) {
    Company company = companies.get(position);
    // Recycled views are rebound to other positions, so the tag is rewritten on every bind to keep
    // the shared click listener pointing at the right company.
    holder.itemView.setTag(-1, position);

    holder.bind(company, selectedId == company.id);
  }

  @Override public int getItemCount() {
    return companies.size();
  }

  public void clear() {
    companies.clear();
  }

  public void setCompanies(List<Company> companies) {
    // The list object given to the constructor is emptied and refilled rather than replaced, so
    // the click listener, which reads that same list, sees the new contents.
    clear();
    this.companies.addAll(companies);
    notifyDataSetChanged();
  }

  public void setOnCompanySelectListener(CompanySelectListener listener) {
    this.listener = listener;
  }

  public interface CompanySelectListener {
    void onCompanySelected(Company company);
  }
}
