/*
 * Fetches the company list from "/companies" and mirrors it into the local database, deleting
 * stored companies that the server no longer returns. Each successful parse records the time in
 * shared preferences, and isCompaniesStale compares against that time so callers can decide
 * whether to fetch again. The active account's company is left out of the deletion set.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

public class CompaniesRequest extends ApiRequest<List<Company>> {
    /**
     * A maxAgeSeconds of 0 turns staleness off. With no stored refresh time the default is now, so
     * the age is 0 and the list counts as fresh. Example: maxAgeSeconds 300 and a refresh 360000
     * ms ago gives 360000 > 300000, so it is stale.
     */
    public static boolean isCompaniesStale(Context context, int maxAgeSeconds) {
        if (maxAgeSeconds == 0) {
            return false;
        }

        Date now = new Date();

        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        Date lastRefreshDate = new Date(preferences.getLong("LAST_REFRESH_COMPANIES_MILLIS", now.getTime()));

        return now.getTime() - lastRefreshDate.getTime() > (maxAgeSeconds * 1000);
    }

    private static void markRefreshed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LAST_REFRESH_COMPANIES_MILLIS", new Date().getTime());
        editor.apply();
    }

    public CompaniesRequest(Context context, ApiCallback<List<Company>> callback) {
        super(context, Request.Method.GET, "/companies", callback);
    }

    @Override
    protected Response<List<Company>> parseNetworkResponse(NetworkResponse response) {
        // The refresh time is saved whenever the base class returns a response for this reply.
        Response responseObj = super.parseNetworkResponse(response);
        if (responseObj != null) {
            markRefreshed(context);
        }
        return responseObj;
    }

    @Override
    protected Response<List<Company>> parseJsonResponse(final NetworkResponse networkResponse, final JSONObject response) {

        final JSONArray results = response.optJSONArray("results");
        final List<Company> companies = new ArrayList<>();

        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                List<Company> prevCompanies = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Company.class).queryList(databaseWrapper);

                // Stored companies keyed by id; whatever is still in this map after the results
                // loop is deleted.
                HashMap<Long, Company> companyMap = new HashMap<>();
                UserAccount activeAccount = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(UserAccount.class).querySingle();

                for (Company company : prevCompanies) {
                    // the active account's company is never removed here
                    if (!java.util.Objects.equals(company.id, activeAccount.company.id)) {
                        companyMap.put(company.id, company);
                    }
                }

                for (int i = 0; i < results.length(); i++) {
                    JSONObject companyJson = results.optJSONObject(i);
                    // Company.fromJson gets the array position and the same transaction wrapper,
                    // so its database work and the deletions below run in one transaction.
                    Company company = Company.fromJson(i, companyJson, databaseWrapper);

                    companies.add(company);
                    companyMap.remove(company.id);
                }

                for (Company companyToRemove : companyMap.values()) {
                    companyToRemove.delete(databaseWrapper);
                }
            }
        });

        // The returned list follows the server's order, not the database's.
        return Response.success(companies, HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
}
