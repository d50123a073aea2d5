/*
 * Runs the main screen: a drawer menu that opens monitored fragment pages, a drawer header that
 * shows the current company and can swap the menu for a list of companies, and a toolbar search
 * that filters vehicles through VehicleBus. The selected company id is kept in the "PREFERENCES"
 * shared preferences under "LAST_SELECTED_COMPANY". showCompany writes it, and both the switcher
 * and CompanySelectActivity read it. Company data comes from the local DBFlow tables, and each
 * list result that reaches onSuccess rebuilds the switcher from them. Logout and session expiry
 * both end in goToLogin.
 */
package sc.iter.dashboard.ui;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import br.net.safelog.imobi.R;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.ImageLoader;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.lang.ref.WeakReference;
import java.util.List;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.CompanyProperties;
import sc.iter.dashboard.model.EventType;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;
import sc.iter.dashboard.server.api.CompaniesRequest;
import sc.iter.dashboard.server.api.EventTypesRequest;
import sc.iter.dashboard.server.api.LogoutRequest;
import sc.iter.dashboard.server.api.ReloginRequest;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.ui.alerts.AlertPreferencesActivity;
import sc.iter.dashboard.ui.page.GlobalMapFragment;
import sc.iter.dashboard.ui.page.MonitoredFragment;
import sc.iter.dashboard.ui.page.vehicles.VehiclesFragment;

/**
 * Main screen with three roles. The drawer switches between fragment pages, the drawer header
 * switches companies, and this class is the callback for company, relogin and logout requests.
 */
public class DashboardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ApiCallback {

    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;

    /**
     * This is the page shown in frame_container. It supplies the toolbar title and gets the first
     * chance to handle Back. It stays null until a page has been chosen.
     */
    private MonitoredFragment currentPage;
    private MenuItem searchItem;
    /**
     * Holds the last submitted vehicle search text, used to refill the search view; updateTitle
     * and showCompany reset it to "".
     */
    private String searchQuery;

    private NavigationView navigationView;
    /**
     * These header views are filled by showCompany each time a company becomes current.
     */
    private TextView companyName;
    private TextView companyEmail;
    private ImageView companyLogo;
    private ToggleButton companyToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer state; onPostCreate and
        // onConfigurationChanged keep it in sync.
        drawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        companyName = (TextView) header.findViewById(R.id.menu_company_name);
        companyEmail = (TextView) header.findViewById(R.id.menu_company_email);
        companyLogo = (ImageView) header.findViewById(R.id.menu_company_logo);
        companyToggle = (ToggleButton) header.findViewById(R.id.menu_change_company_toggle);

        // The server request runs alongside the switcher setup below. That setup first uses
        // whatever companies are already cached, and a list result later rebuilds it through
        // onSuccess.
        ApiClient.addRequest(getBaseContext(), new CompaniesRequest(getBaseContext(), this));
        fetchEventTypes();

        setupCompanySwitcher();

        // On first start, the first drawer item is checked and opened as the default page. After
        // recreation, the fragment manager has already restored the page, so it is only looked up
        // by container to rebuild currentPage and the title.
        if (savedInstanceState == null) {
            //first fragment (default)
            MenuItem item = navigationView.getMenu().getItem(0);
            navigationView.setCheckedItem(item.getItemId());
            onNavigationItemSelected(item);
        } else {
            currentPage = (MonitoredFragment) getFragmentManager().findFragmentById(R.id.frame_container);
            updateTitle();
        }
    }

    /**
     * Sends an EventTypesRequest. Its result and errors are ignored here.
     */
    public void fetchEventTypes() {
        ApiClient.addRequest(getBaseContext(), new EventTypesRequest(getBaseContext(), new ApiCallback<List<EventType>>() {
            @Override
            public void onSuccess(List<EventType> result) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        }));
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
                searchQuery = query;
                // The query goes to VehicleBus.filterVehicles with the application context, not to
                // currentPage. Returning true marks the submit as handled, so the SearchView does
                // nothing more with it.
                VehicleBus.filterVehicles(getApplicationContext(), searchQuery, true);
                getSupportActionBar().setTitle("Busca: " + searchQuery);
                searchView.onActionViewCollapsed();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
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
                // Closing clears the filter by sending an empty query. updateTitle then restores
                // the page title and clears searchQuery again.
                searchQuery = "";
                VehicleBus.filterVehicles(getApplicationContext(), searchQuery, true);
                updateTitle();
                return false;
            }
        });
        return true;
    }

    /**
     * Makes a company current. It fills the header text and logo, makes a tap on the name open the
     * dialer, stores the id, clears the vehicle filter, resets the title and starts fetchVehicles.
     * Both callbacks reach the activity only through a weak reference and do nothing once it is
     * gone.
     */
    private void showCompany(final Company company) {
        companyName.setText(company.name);
        companyEmail.setText(company.email);

        final WeakReference<DashboardActivity> activityRef = new WeakReference<>(this);
        // A null or empty logo URL shows the bundled placeholder. A failed download leaves the
        // image that was already shown.
        if (company.logo != null && !company.logo.isEmpty()) {
            ApiClient.getImageLoader(getBaseContext()).get(company.logo, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer container, boolean immediate) {
                    DashboardActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.companyLogo.setImageBitmap(container.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            companyLogo.setImageResource(R.drawable.placeholder_logo);
        }

        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DashboardActivity activity = activityRef.get();
                // ACTION_DIAL only opens the dialer with the number filled in. A company without a
                // phone number makes the tap do nothing.
                if (activity != null && company != null && company.phone != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + company.phone));
                    activity.startActivity(intent);
                }
            }
        });

        Context context = getApplicationContext();
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit();
        // The id is stored before vehicles are fetched, and the switcher and CompanySelectActivity
        // read it later to know which company is current. apply() writes to disk asynchronously.
        editor.putLong("LAST_SELECTED_COMPANY", company.id);
        editor.apply();

        //Changed company, reset search parameters
        searchQuery = "";
        VehicleBus.filterVehicles(getApplicationContext(), searchQuery, false);
        updateTitle();
        // The fetch starts only after the new id is stored and the filter is cleared.
        VehicleBus.fetchVehicles(this);
    }

    /**
     * Chooses the current company in this order: the stored id if it is non-zero and still has a
     * row, then the stored UserAccount's company, then the first cached company. For example, a
     * stored id 42 with no matching row and a user whose company is null gives companies.get(0).
     * With no cached companies, nothing is shown and a relogin is forced instead. This runs in
     * onCreate and again on every list result in onSuccess, so each run shows the company again
     * and refetches its vehicles.
     */
    private void setupCompanySwitcher() {
        final List<Company> companies = SQLite.select()
                .from(Company.class)
                .queryList();

        if (companies != null && !companies.isEmpty()) {

            //Check last selected account
            Company selected = null;
            Long lastCompanyId = getApplicationContext()
                    .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                    .getLong("LAST_SELECTED_COMPANY", 0L);
            if (lastCompanyId != 0L) {
                selected = SQLite.select()
                        .from(Company.class)
                        .where(CompanyProperties.idProperty.eq(lastCompanyId))
                        .querySingle();
            }

            //If last selected not available, check user setting
            if (selected == null) {
                UserAccount user = SQLite.select()
                        .from(UserAccount.class)
                        .querySingle();
                if (user != null && user.company != null) {
                    selected = user.company;
                } else {
                    selected = companies.get(0);
                }
            }

            showCompany(selected);

            final WeakReference<DashboardActivity> weakThis = new WeakReference<>(this);

            // A single company hides the toggle. With more than one, checking the toggle replaces
            // the drawer menu with companies, and unchecking it restores the page menu.
            if (companies.size() == 1) {
                companyToggle.setVisibility(View.GONE);
            } else {
                companyToggle.setVisibility(View.VISIBLE);
                companyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            navigationView.getMenu().clear();
                            // Only the first 7 cached companies are considered, and the current
                            // one is skipped. For example, 10 companies with the current one in
                            // position 3 give 6 entries plus "VER MAIS"; with the current one in
                            // position 9 they give 7 entries plus "VER MAIS".
                            int maxLength = companies.size() > 7 ? 7 : companies.size();
                            for (int i = 0; i < maxLength; i++) {
                                final Company company = companies.get(i);

                                // The stored id is read again on each pass, so a company picked
                                // after setup is the one left out.
                                Context context = weakThis.get().getApplicationContext();
                                Long lastSelectedId = context
                                        .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                                        .getLong("LAST_SELECTED_COMPANY", 0L);

                                if (!company.id.equals(lastSelectedId)) {
                                    MenuItem addedMenuItem = navigationView.getMenu().add(company.name);
                                    addedMenuItem.setIcon(R.drawable.icon_company);
                                    addedMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item) {
                                            // Unchecking the toggle first fires the listener's
                                            // else branch, which restores the page menu. Then the
                                            // drawer closes and the company is shown.
                                            item.setChecked(true);
                                            companyToggle.setChecked(false);
                                            drawerLayout.closeDrawer(Gravity.START);
                                            showCompany(company);
                                            return true;
                                        }
                                    });
                                }
                            }
                            // More than 7 companies adds "VER MAIS", which opens
                            // CompanySelectActivity with request code 100; onActivityResult takes
                            // the reply.
                            if (companies.size() > 7) {
                                MenuItem addedMenuItem = navigationView.getMenu().add("VER MAIS");
                                addedMenuItem.setIcon(R.drawable.icon_add);
                                addedMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        item.setChecked(true);
                                        companyToggle.setChecked(false);
                                        Intent intent = new Intent(getApplicationContext(), CompanySelectActivity.class);
                                        startActivityForResult(intent, 100);
                                        return true;
                                    }
                                });
                            }
                        } else {
                            // The page menu is inflated again, and the item matching the current
                            // page type is re-checked, because clear() dropped the old items.
                            navigationView.getMenu().clear();
                            navigationView.inflateMenu(R.menu.left_menu_drawer);
                            if (currentPage instanceof VehiclesFragment) {
                                navigationView.setCheckedItem(R.id.menu_all_vehicles);
                            } else if (currentPage instanceof GlobalMapFragment) {
                                navigationView.setCheckedItem(R.id.menu_global_map);
                            }
                        }
                    }
                });
            }
        } else {
            // With no cached companies, a relogin is forced whatever the staleness check says.
            refreshUser(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the one right after onCreate, checks whether company data is
        // stale and logs in again when needed.
        refreshUser(false);
    }

    /**
     * Any title reset also forgets the remembered search text. With no page yet, the title stays
     * unchanged.
     */
    public void updateTitle() {
        searchQuery = "";
        if (currentPage != null) {
            getSupportActionBar().setTitle(currentPage.getTitle());
        }
    }

    private void refreshUser(boolean force) {
        // Runs when CompaniesRequest reports the cache stale for the argument 86400, or when force
        // is true. With no current user, a local "force-logout" broadcast is sent; otherwise
        // ReloginRequest reports back to this activity's onSuccess or onError.
        if (CompaniesRequest.isCompaniesStale(getBaseContext(), 86400) || force) {
            UserAccount user = ApiClient.getCurrentUser();
            if (user == null) {
                Intent intent = new Intent("force-logout");
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                Logger.logTag("NKLog", "User not found");
            } else {
                ApiClient.addRequest(getBaseContext(), new ReloginRequest(getBaseContext(), user, this));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then an expanded search view, and then lets the page
        // consume it. Only when none of these applies does the activity finish, so this method
        // never pops the fragment back stack.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        } else if (currentPage == null || !currentPage.handleBack()) {
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after the restored state has been applied.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        companyToggle.setOnClickListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        boolean handled = false;

        int id = menuItem.getItemId();
        switch (id) {
            // Preferences opens its own activity and leaves the current page unchanged.
            case R.id.menu_preferences:
                startActivity(new Intent(getApplicationContext(), AlertPreferencesActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                handled = true;
                break;

            default:
                boolean replace = false;
                FragmentManager fragmentManager = getFragmentManager();

                // replace ends up true only when a page was already shown and the chosen id has no
                // fragment yet. On the first page, true flips to false, so the default page is not
                // put on the back stack. When switching later to a new page, false flips to true,
                // so that page is put on it. An id whose fragment already exists under its tag
                // gives false.
                if (currentPage == null) {
                    replace = true;
                }
                currentPage = (MonitoredFragment) fragmentManager.findFragmentByTag(String.valueOf(id));

                if (currentPage == null) {
                    replace = !replace;

                    // Tags are the menu item id as a string. An id with no case here leaves
                    // currentPage null, so nothing is committed and false is returned.
                    switch (id) {
                        case R.id.menu_all_vehicles:
                            currentPage = new VehiclesFragment();
                            break;

                        case R.id.menu_global_map:
                            currentPage = new GlobalMapFragment();
                            break;

                        // Logout creates no page. It only asks for confirmation and keeps the
                        // shown page current, so no transaction is committed and the item is not
                        // reported as handled.
                        case R.id.menu_logout:
                            new AlertDialog.Builder(this)
                                    .setTitle("Logout")
                                    .setMessage("Deseja realmente fazer o logout?")
                                    .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            logout();
                                        }
                                    })
                                    .setNegativeButton("Cancelar", null)
                                    .show();
                            currentPage = (MonitoredFragment) fragmentManager.findFragmentById(R.id.frame_container);
                            return false;
                    }
                } else {
                    replace = false;
                }

                if (currentPage != null) {
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.replace(R.id.frame_container, currentPage, String.valueOf(id));
                    if (replace) {
                        ft.addToBackStack(null);
                    }
                    ft.commit();
                    // The title is read from the new currentPage, which is already set even though
                    // commit runs asynchronously.
                    updateTitle();
                    drawerLayout.closeDrawer(Gravity.START);
                    handled = true;
                }
                break;
        }
        return handled;
    }

    /**
     * The logout request is queued with this activity as callback, but login opens at once without
     * waiting for the reply.
     */
    private void logout() {
        ApiClient.addRequest(getBaseContext(), new LogoutRequest(getBaseContext(), this));
        goToLogin();
    }

    /**
     * The client session is cleared before LoginActivity starts, and finish removes the dashboard
     * so Back from login does not return to it.
     */
    private void goToLogin() {
        ApiClient.logout(getBaseContext());
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by the "VER MAIS" entry. Only RESULT_OK with data is used.
        // The id defaults to 0 when the extra is absent, and if no row matches, the shown company
        // stays as it is.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    long companyId = data.getLongExtra("SELECTED_COMPANY_ID_KEY", 0);
                    Company company = SQLite.select()
                            .from(Company.class)
                            .where(CompanyProperties.idProperty.eq(companyId))
                            .querySingle();
                    if (company != null) {
                        showCompany(company);
                    }
                }
            }
        }
    }

    @Override
    protected void onSessionExpired() {
        // Session expiry leaves through the same path as logout, but sends no LogoutRequest.
        goToLogin();
    }

    @Override
    public void onSuccess(Object result) {
        // A NetworkResponse result queues a new CompaniesRequest. A list result rebuilds the switcher
        // from the database, which CompaniesRequest is expected to have updated.
        if (result instanceof NetworkResponse) {
            ApiClient.addRequest(getBaseContext(), new CompaniesRequest(getBaseContext(), this));
        } else if (result instanceof List) {
            setupCompanySwitcher();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Errors from the company, relogin and logout requests are only logged; nothing is retried
        // or shown.
        Log.e("NK", "Request error: ", error);
    }
}
