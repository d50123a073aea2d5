/*
 * Robolectric tests of the dashboard screen after login: the drawer header with the current
 * company, switching company from the drawer or from the full company list, and filtering the
 * vehicle list by search. openDashboard, rows, laidOut and text are package-visible so that other
 * tests can open the same screen and read its list, and MapPageTest does so. Loading runs
 * asynchronously, so each check polls with the inherited waitUntil rather than asserting straight
 * after an action.
 */
package sc.iter.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.EventType;
import sc.iter.dashboard.server.api.VehicleBus;
import sc.iter.dashboard.ui.CompanySelectActivity;
import sc.iter.dashboard.ui.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTest {

    /** Logs in and opens the dashboard, waiting for the companies (the switcher shows) and company 1's three vehicles. */
    static ActivityController<DashboardActivity> openDashboard() throws Exception {
        login();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        // The toggle is looked up once and captured by the lambda, so the wait polls that same
        // view's visibility.
        View toggle = header(dashboard.get()).findViewById(R.id.menu_change_company_toggle);
        // All three conditions are needed together: the loading flag is also false before a fetch
        // has started, so only the count of three rows shows that company 1's vehicles have
        // actually been bound.
        waitUntil(() -> toggle.getVisibility() == View.VISIBLE && !VehicleBus.isLoading() && rows(dashboard.get()).size() == 3);
        return dashboard;
    }

    /** Lays a list out as the screen would (the paused looper draws no frames). */
    static ViewGroup laidOut(View list) {
        // Exact specs give the list a fixed 480 by 2000 area. A RecyclerView only creates children
        // for rows that fit, so the counts in these tests assume every row fits in 2000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return (ViewGroup) list;
    }

    /**
     * The list is laid out again on each call, so the children reflect the adapter's current data.
     * Only attached child views are returned, not every adapter position.
     */
    static List<View> rows(Activity activity) {
        ViewGroup list = laidOut(activity.findViewById(R.id.all_vehicles_recycler_view));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) titles.add(text(row, R.id.row_vehicle_title));
        // Sorting makes comparisons independent of adapter order, so the "3" search below compares
        // against ["ABC1D23", "Moto 3"] whatever order the rows come in.
        Collections.sort(titles);
        return titles;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View header(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static Menu drawer(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private static List<String> drawerItems(Activity activity) {
        List<String> titles = new ArrayList<>();
        // The menu is read again on each pass, so the titles follow whatever the drawer shows now,
        // for example the company list while the toggle is checked.
        for (int i = 0; i < drawer(activity).size(); i++) titles.add(drawer(activity).getItem(i).getTitle().toString());
        return titles;
    }

    /**
     * Looks the item up by title; a title that is not shown gives index -1 and getItem fails.
     * performItemAction runs the item's handler the way a tap would.
     */
    private static void tap(Activity activity, String drawerItem) {
        ((MenuBuilder) drawer(activity)).performItemAction(drawer(activity).getItem(drawerItems(activity).indexOf(drawerItem)), 0);
    }

    @Test
    public void headerShowsTheCompanyAndDialsItsPhone() throws Exception {
        DashboardActivity activity = openDashboard().get();
        // Event types arrive separately from the companies, so the test waits for all three before
        // counting the stored rows.
        waitUntil(() -> SQLite.select().from(EventType.class).queryList().size() == 3);
        assertEquals(9, SQLite.select().from(Company.class).queryList().size());
        assertEquals("Transportes Exemplo", text(header(activity), R.id.menu_company_name));
        assertEquals("contato@exemplo.test", text(header(activity), R.id.menu_company_email));
        // The click should only start a dial intent carrying the company phone as a tel: URI; the
        // test reads that intent instead of placing a call.
        header(activity).findViewById(R.id.menu_company_name).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1133334444", dial.getDataString());
    }

    @Test
    public void headerToggleListsTheOtherCompaniesAndPickingOneShowsItsVehicles() throws Exception {
        DashboardActivity activity = openDashboard().get();
        ((ToggleButton) header(activity).findViewById(R.id.menu_change_company_toggle)).setChecked(true);
        // The current company is left out: nine companies minus the current one leaves eight, of
        // which six are listed and the rest are reached through "VER MAIS".
        assertEquals(Arrays.asList("Entregas Rapidas", "Frota Sul", "Empresa 4", "Empresa 5", "Empresa 6", "Empresa 7", "VER MAIS"), drawerItems(activity));

        tap(activity, "Entregas Rapidas");
        assertEquals("Entregas Rapidas", text(header(activity), R.id.menu_company_name));
        // After a pick the drawer goes back to the normal menu, whose first item is the
        // all-vehicles page.
        assertEquals(activity.getString(R.string.menu_all_vehicles_title), drawerItems(activity).get(0));
        // The newly picked company has a single vehicle, so one sorted title is expected once
        // loading ends.
        waitUntil(() -> !VehicleBus.isLoading() && titles(activity).equals(Collections.singletonList("GHI7J89")));
    }

    @Test
    public void moreOpensTheCompanyListWhereSearchAndPickReturnTheCompany() throws Exception {
        // Only the first company gets a logo URL here, served by the test server. The later
        // placeholder check therefore shows that the loaded bitmap is replaced when switching
        // companies.
        server.data.getJSONArray("companies").getJSONObject(0).put("logo", server.url() + "/streetview/maps/api/streetview?size=8x8&location=0,0");
        DashboardActivity activity = openDashboard().get();
        ImageView logo = header(activity).findViewById(R.id.menu_company_logo);
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        ((ToggleButton) header(activity).findViewById(R.id.menu_change_company_toggle)).setChecked(true);
        tap(activity, "VER MAIS");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanySelectActivity.class.getName(), intent.getComponent().getClassName());

        // The activity is built from the captured intent, as the system would start it, so it gets
        // the same extras.
        CompanySelectActivity select = Robolectric.buildActivity(CompanySelectActivity.class, intent).setup().get();
        ViewGroup list = select.findViewById(R.id.company_list_view);
        // The full list holds all nine companies, the current one included.
        assertEquals(9, laidOut(list).getChildCount());
        MenuItem search = ((Toolbar) select.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("sul", true);
        assertEquals(1, laidOut(list).getChildCount());
        list.getChildAt(0).performClick();
        assertTrue(select.isFinishing());

        // Robolectric does not route the picker's result back by itself, so the result code and
        // intent are handed to the dashboard by hand.
        shadowOf(activity).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Frota Sul", text(header(activity), R.id.menu_company_name));
        assertEquals(R.drawable.placeholder_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchFiltersTheVehiclesByDriverNameOrPlateUntilClosed() throws Exception {
        DashboardActivity activity = openDashboard().get();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        SearchView search = (SearchView) item.getActionView();
        item.expandActionView();
        // "bruno" matches a driver name rather than a plate, and the title bar shows the query.
        search.setQuery("bruno", true);
        waitUntil(() -> titles(activity).equals(Collections.singletonList("DEF4G56")));
        assertEquals("Busca: bruno", activity.getSupportActionBar().getTitle());
        // "3" matches both a plate containing 3 and the vehicle named "Moto 3".
        search.setQuery("3", true);
        waitUntil(() -> titles(activity).equals(Arrays.asList("ABC1D23", "Moto 3")));

        // Iconifying the search view closes the search, which brings back all three rows and the
        // default title.
        search.setIconified(true);
        waitUntil(() -> rows(activity).size() == 3);
        assertEquals("Veículos", activity.getSupportActionBar().getTitle());
    }
}
