/*
 * Lists the locally cached Company rows so the user can pick one, and returns the pick to the
 * caller as an activity result. Rows come from the DBFlow Company table through searchCompanies.
 * The list is unfiltered at first and later filtered by the toolbar search. Choosing a row puts
 * its id in the result intent under "SELECTED_COMPANY_ID_KEY" and finishes. The last chosen id,
 * read from the "PREFERENCES" shared preferences, is passed to the adapter.
 */
package sc.iter.dashboard.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.net.safelog.imobi.R;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.CompanyProperties;
import sc.iter.dashboard.ui.page.adapter.CompanyAdapter;

public class CompanySelectActivity extends AppCompatActivity {

    private RecyclerView companyList;
    private CompanyAdapter adapter;
    private String searchQuery;
    private MenuItem searchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Selecione uma conta");

        companyList = (RecyclerView) findViewById(R.id.company_list_view);
        setupList();
    }

    private void setupList() {
        companyList.setHasFixedSize(true);
        companyList.setNestedScrollingEnabled(false);

        // This is the id DashboardActivity stores whenever it shows a company; it is 0L when
        // nothing has been stored yet.
        Long lastSelectedId = getApplicationContext()
                .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .getLong("LAST_SELECTED_COMPANY", 0L);

        adapter = new CompanyAdapter(searchCompanies(null), lastSelectedId);
        companyList.setAdapter(adapter);
        adapter.setOnCompanySelectListener(new CompanyAdapter.CompanySelectListener() {
            @Override
            public void onCompanySelected(Company company) {
                // The caller gets RESULT_OK with the company id, so DashboardActivity's
                // onActivityResult can load the same row again by id.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("SELECTED_COMPANY_ID_KEY", company.id);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        companyList.setLayoutManager(layoutManager);
    }

    /**
     * A null or empty query returns every cached company. Otherwise the pattern wraps the query in
     * wildcards, so "log" matches any name containing "log"; a % or _ typed by the user also acts
     * as a wildcard.
     */
    private List<Company> searchCompanies(String query) {
        List<Company> companies;
        if (query != null && !query.isEmpty()) {
            companies = SQLite.select()
                    .from(Company.class)
                    .where(CompanyProperties.nameProperty.like("%%" + query + "%%"))
                    .queryList();
        } else {
            companies = SQLite.select()
                    .from(Company.class)
                    .queryList();
        }
        return companies;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchItem = menu.findItem(R.id.menu_search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(true);
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The submitted text is kept so that reopening the search view can refill it and
                // the title can show it. Returning false leaves the SearchView free to run its
                // default submit handling as well.
                searchQuery = query;
                adapter.setCompanies(searchCompanies(searchQuery));
                getSupportActionBar().setTitle("Busca: " + searchQuery);
                searchView.onActionViewCollapsed();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty earlier query is put back, and it is not submitted again.
                if (searchQuery != null && !searchQuery.isEmpty()) {
                    searchView.setQuery(searchQuery, false);
                }
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Setting the query to "" makes searchCompanies return the whole list again, and
                // the title goes back to its default.
                searchQuery = "";
                adapter.setCompanies(searchCompanies(searchQuery));
                getSupportActionBar().setTitle("Selecione uma conta");
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The toolbar up arrow acts like Back, which finishes without setting a result, so the
            // caller sees RESULT_CANCELED and keeps its current company.
            case android.R.id.home:
                handled = true;
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
