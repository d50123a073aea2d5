/*
 * Tests database migrations by writing an old-version database file with raw SQLite and restarting
 * DBFlow on it. It covers the version 1 upgrade, which keeps the user and requests a background
 * re-login, and the version 8 upgrade, which adds the later vehicle and status columns that the
 * models must then save and load.
 */
package sc.iter.dashboard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import sc.iter.dashboard.migration.DatabaseMigrations;
import sc.iter.dashboard.model.Company;
import sc.iter.dashboard.model.DailySummary;
import sc.iter.dashboard.model.Event;
import sc.iter.dashboard.model.EventType;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.model.VehicleProperties;
import sc.iter.dashboard.model.VehicleStatus;
import sc.iter.dashboard.server.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MigrationTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Replaces the app's database file by one of the given version and starts the database as MyApplication does. */
    private void startWith(int version, String... sql) {
        // DBFlow's open handle is closed first, so the file can be deleted and replaced underneath
        // it.
        FlowManager.getDatabase(DatabaseMigrations.class).getWritableDatabase().db.close();
        app.deleteDatabase("dashboard.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("dashboard.db"), null);
        for (String statement : sql) old.execSQL(statement);
        // Setting the user version tells DBFlow which schema the file holds, so init runs every
        // migration after that version.
        old.setVersion(version);
        old.close();
        // Re-initialising opens the replaced file and runs the migrations.
        FlowManager.init(new FlowConfig.Builder(app).build());
    }

    private boolean needsRelogin() {
        // Mode 0 is MODE_PRIVATE. The flag defaults to false when it was never written.
        return app.getSharedPreferences("PREFERENCES", 0).getBoolean("NEEDS_LOGIN_UPDATE", false);
    }

    @Test
    public void firstSchemaKeepsTheUserAndFlagsARelogin() throws Exception {
        // A version 1 database holds a User table with a stored token. The migration must keep the
        // user, set the re-login flag, and then clear the flag once a background login has
        // replaced the token.
        startWith(1, "CREATE TABLE `User`(`id` INTEGER,`name` TEXT,`login` TEXT,`password` TEXT,`token` TEXT,`pushToken` TEXT, PRIMARY KEY(`id`))",
                "INSERT INTO `User` VALUES (7, 'Demo User', 'demo', 'demo', 'old-token', NULL)",
                "CREATE TABLE `Vehicle`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`remoteId` INTEGER,`name` TEXT,`plate` TEXT)");
        assertTrue(needsRelogin());
        assertEquals("Demo User", ApiClient.getCurrentUser().name);
        waitUntil(() -> !needsRelogin());
        assertFalse("old-token".equals(ApiClient.getCurrentUser().authToken));
        // After newProcess the user's company is expected to be company 1.
        newProcess();
        assertEquals(Long.valueOf(1), ApiClient.getCurrentUser().company.id);
    }

    @Test
    public void laterColumnsAreAddedAndTheModelsSaveAndLoad() throws Exception {
        // The later columns are cut out of today's creation queries to rebuild the version 8
        // tables. The migration must add them back, or the saves below would fail on unknown
        // columns.
        String vehicle = FlowManager.getModelAdapter(Vehicle.class).getCreationQuery().replace(",`lockableTrunk` INTEGER,`trunkLocked` INTEGER,`lockableTrunkTitle` TEXT", "");
        String status = FlowManager.getModelAdapter(VehicleStatus.class).getCreationQuery().replace(",`driverName` TEXT,`rpm` INTEGER,`temperature` REAL,`batteryVoltage` TEXT", "");
        startWith(8, vehicle, status, FlowManager.getModelAdapter(Company.class).getCreationQuery(), FlowManager.getModelAdapter(UserAccount.class).getCreationQuery(),
                FlowManager.getModelAdapter(EventType.class).getCreationQuery(), FlowManager.getModelAdapter(Event.class).getCreationQuery(), FlowManager.getModelAdapter(DailySummary.class).getCreationQuery());
        // Upgrading from version 8 needs no re-login.
        assertFalse(needsRelogin());

        Company company = Company.fromJson(server.data.getJSONArray("companies").getJSONObject(0));
        company.save();
        Vehicle.fromJson(0, server.vehicle(102), FlowManager.getDatabase(DatabaseMigrations.class).getWritableDatabase(), company);
        Vehicle loaded = SQLite.select().from(Vehicle.class).where(VehicleProperties.remoteIdColumn.eq(102L)).querySingle();
        assertTrue(loaded.lockableTrunk && loaded.trunkLocked);
        assertEquals("Baú", loaded.lockableTrunkTitle);
        assertEquals("Bruno Lima", loaded.getStatus().driverName);
        assertEquals("24.1", loaded.getStatus().batteryVoltage);
    }
}
