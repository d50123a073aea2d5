/*
 * Defines DBFlow schema migrations for the app's tables. The raw migrations add columns through
 * the shared addColumn helper. That helper logs and skips a column that already exists, so a
 * migration does not fail on a table that has it. The AlterTableMigration subclasses queue their
 * columns through the library for the table class passed to their constructor.
 * LoginRefreshMigration and BlockedLockableMigration set ApiClient's login-update flag after
 * running, and ResetTablesMigration recreates every model table whose adapter is not a
 * UserAdapter.
 */
package sc.iter.dashboard.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import sc.iter.dashboard.Logger;
import sc.iter.dashboard.model.UserAccount;
import sc.iter.dashboard.model.UserAdapter;
import sc.iter.dashboard.model.Vehicle;
import sc.iter.dashboard.server.ApiClient;

public class DatabaseMigrations {

    public static class LoginRefreshMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        /**
         * Makes no schema change; the flag set after migration is its only effect.
         */
        @Override
        public void migrate(DatabaseWrapper database) {

        }

        @Override
        public void onPostMigrate() {
            super.onPostMigrate();
            // The flag is kept in shared preferences, so the next ApiClient.getCurrentUser call
            // starts a relogin.
            ApiClient.setNeedsLoginUpdate(true);
        }
    }

    public static class VehicleAlertsMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {
            // Uses the raw helper, so an existing alerts column is logged and skipped instead of
            // aborting the upgrade.
            addColumn(database, "Vehicle", "alerts", SQLiteType.TEXT);
        }
    }

    public static class LocationStatusMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {
            addColumn(database, "LocationStatus", "driverName", SQLiteType.TEXT);
            addColumn(database, "LocationStatus", "rpm", SQLiteType.INTEGER);
            addColumn(database, "LocationStatus", "temperature", SQLiteType.REAL);
            addColumn(database, "LocationStatus", "batteryVoltage", SQLiteType.TEXT);
        }
    }

    public static class VehicleTrunkMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {
            addColumn(database, "Vehicle", "lockableTrunk", SQLiteType.INTEGER);
            addColumn(database, "Vehicle", "lockableTrunkTitle", SQLiteType.TEXT);
            addColumn(database, "Vehicle", "trunkLocked", SQLiteType.INTEGER);
        }
    }


    public static class ResetTablesMigration extends com.raizlabs.android.dbflow.sql.migration.BaseMigration {

        @Override
        public void migrate(DatabaseWrapper database) {
            // Iterates over the model classes of the database that FlowManager returns for
            // DatabaseMigrations.class.
            for (Class<?> cls : FlowManager.getDatabase(DatabaseMigrations.class).getModelClasses()) {
                com.raizlabs.android.dbflow.structure.ModelAdapter adapter = FlowManager.getModelAdapter(cls);
                if (adapter instanceof UserAdapter) {
                    // Protect table with users
                    continue;
                }

                // The table is dropped first so that the statement returned by getCreationQuery() runs against a
                // missing table.
                database.execSQL("DROP TABLE IF EXISTS " + adapter.getTableName());
                database.execSQL(adapter.getCreationQuery());
            }

            // If the column cannot be added, for example because it already exists, the users
            // table is dropped and rebuilt from its adapter, and its stored accounts go with it.
            try {
                // Add the column company to the tables users
                database.execSQL("ALTER TABLE " + FlowManager.getTableName(UserAccount.class) + " ADD COLUMN `company_id` INTEGER REFERENCES `Company`(`id`)");
            } catch (android.database.sqlite.SQLiteException e) {
                database.execSQL("DROP TABLE IF EXISTS " + FlowManager.getTableName(UserAccount.class));
                database.execSQL(FlowManager.getModelAdapter(UserAccount.class).getCreationQuery());
            }
        }
    }

    public static class DriverColumnMigration extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<Vehicle> {

        public DriverColumnMigration(Class<Vehicle> tableClass) {
            super(tableClass);
        }

        @Override
        public void onPreMigrate() {
            // Queued here and executed by the library as part of migrating the Vehicle table.
            addColumn(SQLiteType.TEXT, "driver");
        }
    }

    public static class BlockVehiclesMigration extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<UserAccount> {

        public BlockVehiclesMigration(Class<UserAccount> tableClass) {
            super(tableClass);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "blockVehicles");
        }
    }

    public static class BlockedLockableMigration extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<Vehicle> {
        public BlockedLockableMigration(Class<Vehicle> tableClass) {
            super(tableClass);
        }

        @Override
        public void onPreMigrate() {
            // Each call to addColumn(...) adds one column to the table class passed to the constructor.
            addColumn(SQLiteType.INTEGER, "blocked");
            addColumn(SQLiteType.INTEGER, "lockable");
        }

        @Override
        public void onPostMigrate() {
            super.onPostMigrate();
            // Like LoginRefreshMigration, this makes the next getCurrentUser call start a relogin.
            ApiClient.setNeedsLoginUpdate(true);
        }
    }

    public static class RemoteOrderMigration extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<Vehicle> {
        public RemoteOrderMigration(Class<Vehicle> tableClass) {
            super(tableClass);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.INTEGER, "remoteOrder");
        }
    }

    public static void addColumn(DatabaseWrapper database, String table, String column, SQLiteType columnType) {
        try {
            // Names are concatenated unquoted, and name() yields the enum constant. For example,
            // the temperature column gives ALTER TABLE LocationStatus ADD COLUMN temperature REAL.
            database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + columnType.name());
        } catch (android.database.sqlite.SQLiteException exception) {
            // Matches SQLite's message for an existing column. Any other failure, including one
            // with no message, is rethrown and aborts the migration.
            if (exception.getMessage() != null && exception.getMessage().contains("duplicate column name")) {
                // Field already exists
                Logger.log(exception.getMessage());
            } else {
                throw exception;
            }
        }
    }
}
