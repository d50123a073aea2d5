/*
 * Holds the single app-wide vehicle stream: vehicle lists read from the local database or received
 * page by page from the server, and request errors, all go through one BehaviorSubject that
 * observers reach through asObservable. fetchVehicles clears the filter, starts a paged
 * VehiclesRequest and tracks progress in the static loading flag. filterVehicles and
 * loadVehiclesFromDb query the stored vehicles of the selected company with the current filter
 * text. Because the subject replays its latest item, a new subscriber at once sees the last list
 * or error.
 */
package sc.iter.dashboard.server.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.List;

import rx.Observable;
import rx.subjects.Subject;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.server.ApiClient;
import sc.iter.dashboard.server.ApiRequest;
import sc.iter.dashboard.server.ApiRequest.ApiCallback;

/**
 * Event bus to keep the current list of vehicles in sync across all components.
 * It keeps the last filter text used for loading vehicles from the database.
 * <p>
 * Any observer receives Vehicle lists, or vehicle errors
 */
public class VehicleBus<T> {

    public static final VehicleBus<Object> instance = createInstance();
    private final Subject<T, T> subject;

    public String filterText = null;

    /**
     * Static, so it is shared no matter which instance is used; set true when a fetch starts and
     * cleared when paging ends, when a cancelled fetch reports back, or when an error arrives.
     */
    private static boolean loading = false;

    public static boolean isLoading() {
        return loading;
    }

    private static <T> VehicleBus<T> createInstance() {
        return new VehicleBus<T>(rx.subjects.BehaviorSubject.<T>create());
    }

    private VehicleBus(Subject<T, T> subject) {
        this.subject = subject;
    }

    private <E extends T> void emit(E event) {
        subject.onNext(event);
    }

    public Observable<T> asObservable() {
        return subject;
    }

    public static void loadVehiclesFromDb(final Context context) {

        // The selected company id comes from shared preferences and is 0 when none was saved.
        final Long companyId = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getLong("LAST_SELECTED_COMPANY", 0L);
        FlowManager.getDatabase(DatabaseMigrations.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                Where query = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Vehicle.class).where(VehicleProperties.companyIdColumn.eq(companyId));

                // In SQL LIKE, "%%" acts as one wildcard, so a filter "AB" matches any driver,
                // name or plate containing "AB", such as "XABY". A null or empty filter returns
                // all vehicles of the company.
                if (instance.filterText != null && !instance.filterText.isEmpty()) {
                    query.and(com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause()
                            .or(VehicleProperties.driverColumn.like("%%" + instance.filterText + "%%"))
                            .or(VehicleProperties.nameColumn.like("%%" + instance.filterText + "%%"))
                            .or(VehicleProperties.plateColumn.like("%%" + instance.filterText + "%%")));
                }

                // Sorted ascending by the order column; a null list is logged and still emitted.
                List<Vehicle> vehiclesList = query.orderBy(VehicleProperties.remoteOrderColumn, true).queryList();
                if (vehiclesList == null) {
                    Logger.logException(new RuntimeException("AllVehiclesBus vehiclesList from DB is null"));
                }
                instance.emit(vehiclesList);
            }
        }).success(new Transaction.Success() {
            @Override
            public void onSuccess(Transaction transaction) {

            }
        }).error(new Transaction.Error() {
            @Override
            public void onError(Transaction transaction, Throwable error) {

            }
        }).build().execute();
    }

    public static void filterVehicles(Context context, String filter, boolean loadFromDB) {
        instance.filterText = filter;
        // Cancelling pending vehicle pages keeps them from emitting lists after this one; a page
        // cancelled before delivering reports null, which clears loading.
        ApiClient.cancelRequestsByTag(context, "VEHICLES_REQUEST_TAG");
        if (loadFromDB) {
            loadVehiclesFromDb(context);
        }
    }

    public static void fetchVehicles(final Context context) {
        filterVehicles(context, null, false);

        ApiClient.cancelRequestsByTag(context, "VEHICLES_REQUEST_TAG");

        loading = true;

        long companyId = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getLong("LAST_SELECTED_COMPANY", 0L);
        ApiRequest<List<Vehicle>> request = new VehiclesRequest(context, companyId, new ApiCallback<List<Vehicle>>() {
            @Override
            public void onSuccess(List<Vehicle> response) {
                // VehiclesRequest sends null when paging has ended or when a request is cancelled
                // before delivering; that is the only way a successful fetch sets loading back to
                // false.
                if (response == null) {
                    loading = false;
                    return;
                } else {
                    loading = true;
                }

                // Each page delivers the cumulative list, so observers get a growing list rather
                // than single pages.
                instance.emit(response);
            }

            @Override
            public void onError(VolleyError error) {
                if (error == null) {
                    Logger.logException(new RuntimeException("AllVehiclesBus error is null"));
                }

                // The error object itself is emitted, so observers must check the type of each
                // item; a null error is logged and still emitted.
                instance.emit(error);
                loading = false;
            }
        });

        ApiClient.addRequest(context, request);
    }

}
