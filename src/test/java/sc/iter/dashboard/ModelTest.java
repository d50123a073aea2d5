/*
 * Tests model parsing and persistence: status texts when values are missing or bad, the icon
 * fallback for unknown vehicle types, re-importing a vehicle with the same remote id, and daily
 * summaries shared by vehicles on the same day. Imports run through Vehicle.fromJson inside DBFlow
 * transactions against the test database.
 */
package sc.iter.dashboard;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

import br.net.safelog.imobi.R;
import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.DailySummary;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.model.VehicleType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ModelTest extends AppTest {

    @Test
    public void statusTextsFallBackOnMissingOrBadValues() throws Exception {
        Locale locale = Locale.getDefault();
        // The pt-BR locale affects number and date formatting, so it is set for the assertions and
        // restored in finally to keep other tests unaffected.
        Locale.setDefault(new Locale("pt", "BR"));
        try {
            // The date arrives as text that the model does not turn into a date, speed is null,
            // and rpm and ignition are missing. Only temperature has a usable value, printed with
            // two decimals.
            VehicleStatus status = VehicleStatus.fromJson(new JSONObject("{\"date\": \"10/05/2024 14:32\", \"speed\": null, \"temperature\": 21.5}"));
            assertNull(status.getFormattedDate());
            assertNull(status.getLocationText());
            assertEquals("", status.getSpeedText());
            assertEquals("", status.getRpmText());
            assertEquals("21.50 °C", status.getTemperatureText());
            assertNull(status.ignition);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void unknownVehicleTypesUseTheCarIcon() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(R.drawable.vehicle_icon_truck, VehicleType.fromString("TRUCK").getIconResId(app));
        // A type name that the model does not know falls back to the car icon.
        assertEquals(R.drawable.vehicle_icon_car, VehicleType.fromString("tractor").getIconResId(app));
    }

    @Test
    public void vehicleFromJsonUpdatesTheStoredRowOfTheSameRemoteId() throws Exception {
        Company company = Company.fromJson(new JSONObject("{\"id\": 1, \"name\": \"Frota\"}"));
        company.save();
        JSONObject json = new JSONObject("{\"id\": 7, \"name\": \"Old\", \"plate\": \"\", \"type\": \"truck\", \"status\": {\"speed\": 10}}");
        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(wrapper -> Vehicle.fromJson(0, json, wrapper, company));
        Vehicle stored = SQLite.select().from(Vehicle.class).querySingle();
        // A local count is stored before the second import to check that the import keeps it.
        stored.unreadEventsCount = 4;
        stored.save();

        // The second import has the same remote id 7, so it must update that one row and its
        // single status: the name becomes "New", the speed 20, and the unread count stays 4.
        json.put("name", "New").getJSONObject("status").put("speed", 20);
        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(wrapper -> Vehicle.fromJson(1, json, wrapper, company));
        List<Vehicle> vehicles = SQLite.select().from(Vehicle.class).queryList();
        assertEquals(1, vehicles.size());
        assertEquals("New", vehicles.get(0).getDisplayName());
        assertEquals("truck", vehicles.get(0).type.typeName);
        assertEquals(4, vehicles.get(0).unreadEventsCount);
        assertEquals("20km/h", vehicles.get(0).getStatus().getSpeedText());
        assertEquals(1, SQLite.select().from(VehicleStatus.class).queryList().size());
    }

    @Test
    public void dailySummariesOfTheSameDayStayWithTheirVehicles() throws Exception {
        Company company = Company.fromJson(new JSONObject("{\"id\": 1, \"name\": \"Frota\"}"));
        company.save();
        // Two vehicles share one day's summary JSON, and each must keep its own summary row: two
        // rows, not one.
        JSONObject[] vehicles = {new JSONObject("{\"id\": 7, \"status\": {}}"), new JSONObject("{\"id\": 8, \"status\": {}}")};
        JSONObject day = new JSONObject("{\"date\": 1715300000, \"distance\": 12.5}");
        FlowManager.getDatabase(DatabaseMigrations.class).executeTransaction(wrapper -> {
            for (JSONObject json : vehicles) DailySummary.fromJsonForVehicle(Vehicle.fromJson(0, json, wrapper, company), day, wrapper);
        });
        assertEquals(2, SQLite.select().from(DailySummary.class).queryList().size());
    }
}
