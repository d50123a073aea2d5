package sc.iter.dashboard.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.c_2;
import com.raizlabs.android.dbflow.structure.b.g;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.model.UserAdapter;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.server.ApiClient;

/**
 * Schema migrations. Each one either adds columns or rebuilds tables, and together they must keep
 * the schema in step with the current model classes.
 */
public class DatabaseMigrations {

    /**
     * Makes no schema change. Its only effect is to flag that the stored login must be refreshed
     * once the migration has run.
     */
    public static class LoginRefreshMigration extends com.raizlabs.android.dbflow.e.b.b {

        @Override
        public void a(g database) {

        }

        @Override
        public void a() {
            super.a();
            // The flag is persisted in preferences, so the relogin happens on a later
            // getCurrentUser call, even after a restart.
            ApiClient.setNeedsLoginUpdate(true);
        }
    }

    public static class VehicleAlertsMigration extends com.raizlabs.android.dbflow.e.b.b {

        @Override
        public void a(g database) {
            // addColumn tolerates a column that already exists, so this migration can run again on
            // a database that already has it.
            addColumn(database, "Vehicle", "alerts", c_2.TEXT);
        }
    }

    public static class LocationStatusMigration extends com.raizlabs.android.dbflow.e.b.b {

        @Override
        public void a(g database) {
            addColumn(database, "LocationStatus", "driverName", c_2.TEXT);
            addColumn(database, "LocationStatus", "rpm", c_2.INTEGER);
            addColumn(database, "LocationStatus", "temperature", c_2.REAL);
            addColumn(database, "LocationStatus", "batteryVoltage", c_2.TEXT);
        }
    }

    public static class VehicleTrunkMigration extends com.raizlabs.android.dbflow.e.b.b {

        @Override
        public void a(g database) {
            addColumn(database, "Vehicle", "lockableTrunk", c_2.INTEGER);
            addColumn(database, "Vehicle", "lockableTrunkTitle", c_2.TEXT);
            addColumn(database, "Vehicle", "trunkLocked", c_2.INTEGER);
        }
    }


    public static class ResetTablesMigration extends com.raizlabs.android.dbflow.e.b.b {

        @Override
        public void a(g database) {
            // Rebuilds every table of this database except the users table. All other cached data
            // is lost and has to be fetched again.
            for (Class<?> cls : FlowManager.c(DatabaseMigrations.class).h()) {
                com.raizlabs.android.dbflow.structure.g adapter = FlowManager.g(cls);
                if (adapter instanceof UserAdapter) {
                    // Protect table with users
                    continue;
                }

                // The table is dropped first so that the statement returned by e() runs against a
                // missing table.
                database.a("DROP TABLE IF EXISTS " + adapter.b());
                database.a(adapter.e());
            }

            // If company_id cannot be added (for example, the column is already there), the users
            // table is dropped and recreated instead, which loses the stored accounts and tokens.
            try {
                // Add the column company to the tables users
                database.a("ALTER TABLE " + FlowManager.a(UserAccount.class) + " ADD COLUMN `company_id` INTEGER REFERENCES `Company`(`id`)");
            } catch (android.database.sqlite.SQLiteException e) {
                database.a("DROP TABLE IF EXISTS " + FlowManager.a(UserAccount.class));
                database.a(FlowManager.g(UserAccount.class).e());
            }
        }
    }

    public static class DriverColumnMigration extends com.raizlabs.android.dbflow.e.b.a_2<Vehicle> {

        public DriverColumnMigration(Class<Vehicle> tableClass) {
            super(tableClass);
        }

        @Override
        public void c() {
            a(c_2.TEXT, "driver");
        }
    }

    public static class BlockVehiclesMigration extends com.raizlabs.android.dbflow.e.b.a_2<UserAccount> {

        public BlockVehiclesMigration(Class<UserAccount> tableClass) {
            super(tableClass);
        }

        @Override
        public void c() {
            a(c_2.INTEGER, "blockVehicles");
        }
    }

    public static class BlockedLockableMigration extends com.raizlabs.android.dbflow.e.b.a_2<Vehicle> {
        public BlockedLockableMigration(Class<Vehicle> tableClass) {
            super(tableClass);
        }

        @Override
        public void c() {
            // Each call to a(...) adds one column to the table class passed to the constructor.
            a(c_2.INTEGER, "blocked");
            a(c_2.INTEGER, "lockable");
        }

        @Override
        public void a() {
            // Besides the new columns, this forces a relogin, like LoginRefreshMigration.
            super.a();
            ApiClient.setNeedsLoginUpdate(true);
        }
    }

    public static class RemoteOrderMigration extends com.raizlabs.android.dbflow.e.b.a_2<Vehicle> {
        public RemoteOrderMigration(Class<Vehicle> tableClass) {
            super(tableClass);
        }

        @Override
        public void c() {
            a(c_2.INTEGER, "remoteOrder");
        }
    }

    /**
     * Adds a column by enum name (TEXT, INTEGER, REAL). A "duplicate column name" error is only
     * logged, so a migration can safely run twice. Any other SQLite error propagates and aborts
     * the migration.
     */
    public static void addColumn(g database, String table, String column, c_2 columnType) {
        try {
            database.a("ALTER TABLE " + table + " ADD COLUMN " + column + " " + columnType.name());
        } catch (android.database.sqlite.SQLiteException exception) {
            // getMessage() may be null, so it is checked before contains().
            if (exception.getMessage() != null && exception.getMessage().contains("duplicate column name")) {
                // Field already exists
                Logger.log(exception.getMessage());
            } else {
                throw exception;
            }
        }
    }
}
