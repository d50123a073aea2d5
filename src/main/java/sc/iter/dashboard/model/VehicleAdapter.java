/*
 * Maps a Vehicle to and from a row of the Vehicle table for DBFlow. There are two write paths. One
 * uses ContentValues: toContentValues writes the data columns, and bindToContentValues adds `id`
 * first. The other binds 17 positional values into the insert statement, whose column list leaves
 * out `id` so SQLite assigns it and updateAutoIncrement stores it back. Reading goes through
 * loadFromCursor, which matches columns by name and turns 0/1 into booleans and type text back
 * into a type. It also turns status_id into a container that holds only the id, and company_id
 * into a Company fetched by a separate query. The write paths, the read path and the creation
 * query all name the same columns, so adding a field means changing each of them.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import sc.iter.dashboard.migration.VehicleTypeConverter;

/**
 * DBFlow adapter that maps {@link Vehicle} to the `Vehicle` table.
 */
public final class VehicleAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter<Vehicle> {
    /**
     * Built once per adapter and used in both directions: toTypeName when writing, fromTypeName in
     * loadFromCursor.
     */
    private final VehicleTypeConverter typeConverter;

    /**
     * Only databaseDefinition reaches the superclass; the converter is created here so the write
     * and read methods share one instance.
     */
    public VehicleAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        this.typeConverter = new VehicleTypeConverter();
    }

    @Override
    public final Class<Vehicle> getModelClass() {
        return Vehicle.class;
    }

    @Override
    public final String getTableName() {
        // The backtick quoting matches the quoting used for table and column names in the insert
        // and creation queries below.
        return "`Vehicle`";
    }

    // Stores the generated auto-increment id on the model.
    @Override
    public final void updateAutoIncrement(Vehicle model, Number id) {
        // Because id arrives as a Number, longValue() accepts any boxed numeric type; for example,
        // an Integer 7 is stored as 7L.
        model.primaryKey = id.longValue();
    }

    /**
     * Writes every column except `id`, keyed by each property's cursor key. A null reference field
     * becomes an explicit NULL entry rather than a missing key, so values written this way set the
     * column to NULL instead of leaving it out.
     */
    public final void toContentValues(ContentValues contentValues, Vehicle model) {
        if (model.vehicleId != null) {
            contentValues.put(VehicleProperties.remoteIdColumn.getCursorKey(), model.vehicleId);
        } else {
            contentValues.putNull(VehicleProperties.remoteIdColumn.getCursorKey());
        }

        if (model.name != null) {
            contentValues.put(VehicleProperties.nameColumn.getCursorKey(), model.name);
        } else {
            contentValues.putNull(VehicleProperties.nameColumn.getCursorKey());
        }

        if (model.plate != null) {
            contentValues.put(VehicleProperties.plateColumn.getCursorKey(), model.plate);
        } else {
            contentValues.putNull(VehicleProperties.plateColumn.getCursorKey());
        }

        if (model.driver != null) {
            contentValues.put(VehicleProperties.driverColumn.getCursorKey(), model.driver);
        } else {
            contentValues.putNull(VehicleProperties.driverColumn.getCursorKey());
        }

        // A null type skips the converter. If the converter returns null for a non-null type, the
        // column is also written as NULL.
        String typeName = null;
        if (model.type != null) {
            typeName = typeConverter.toTypeName(model.type);
        }
        if (typeName != null) {
            contentValues.put(VehicleProperties.typeColumn.getCursorKey(), typeName);
        } else {
            contentValues.putNull(VehicleProperties.typeColumn.getCursorKey());
        }

        // Only the id held in the status container is stored, as status_id; the VehicleStatus data
        // itself lives in its own table.
        if (model.statusCache != null) {
            contentValues.put(VehicleProperties.statusIdColumn.getCursorKey(), model.statusCache.getLngValue("id"));
        } else {
            contentValues.putNull("`status_id`");
        }

        // Booleans are stored as 1 or 0, and loadFromCursor reads back only 1 as true.
        contentValues.put(VehicleProperties.ignitionAlertsColumn.getCursorKey(), model.ignitionAlert ? 1 : 0);
        contentValues.put(VehicleProperties.fenceAlertsColumn.getCursorKey(), model.fenceAlert ? 1 : 0);
        if (model.alertsJson != null) {
            contentValues.put(VehicleProperties.alertsColumn.getCursorKey(), model.alertsJson);
        } else {
            contentValues.putNull(VehicleProperties.alertsColumn.getCursorKey());
        }

        contentValues.put(VehicleProperties.blockedColumn.getCursorKey(), model.blocked ? 1 : 0);
        contentValues.put(VehicleProperties.lockableColumn.getCursorKey(), model.lockable ? 1 : 0);
        contentValues.put(VehicleProperties.lockableTrunkColumn.getCursorKey(), model.lockableTrunk ? 1 : 0);
        contentValues.put(VehicleProperties.trunkLockedColumn.getCursorKey(), model.trunkLocked ? 1 : 0);
        if (model.lockableTrunkTitle != null) {
            contentValues.put(VehicleProperties.lockableTrunkTitleColumn.getCursorKey(), model.lockableTrunkTitle);
        } else {
            contentValues.putNull(VehicleProperties.lockableTrunkTitleColumn.getCursorKey());
        }

        // The unreadEventsCount field is stored in the unreadEventsCount column, and position is stored in
        // remoteOrder. Reading from the cursor maps them back the same way.
        contentValues.put(VehicleProperties.unreadEventsCountColumn.getCursorKey(), model.unreadEventsCount);
        contentValues.put(VehicleProperties.remoteOrderColumn.getCursorKey(), model.position);
        // A missing company and a company whose id is still null both give a NULL company_id. The
        // link is therefore written only once the Company has an id.
        if (model.company != null) {
            if (model.company.id != null) {
                contentValues.put(VehicleProperties.companyIdColumn.getCursorKey(), model.company.id);
            } else {
                contentValues.putNull(VehicleProperties.companyIdColumn.getCursorKey());
            }
        } else {
            contentValues.putNull("`company_id`");
        }
    }

    // Fills the content values including the primary key.
    @Override
    public final void bindToContentValues(ContentValues contentValues, Vehicle model) {
        // A null primaryKey is written as NULL. In an SQLite INTEGER PRIMARY KEY column, an
        // inserted NULL makes the database assign a new key.
        if (model.primaryKey != null) {
            contentValues.put(VehicleProperties.idColumn.getCursorKey(), model.primaryKey);
        } else {
            contentValues.putNull(VehicleProperties.idColumn.getCursorKey());
        }

        toContentValues(contentValues, model);
    }

    // Binds the model's columns to the insert statement, starting after offset.
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Vehicle model, int offset) {
        // Each index is the column's position in getInsertStatementQuery plus offset. With offset
        // 0, remoteId binds at 1 and company_id at 17; with offset 1, they move to 2 and 18. The
        // order of these binds must follow that column list exactly.
        if (model.vehicleId != null) {
            sqLiteStatement.bindLong(1 + offset, model.vehicleId);
        } else {
            sqLiteStatement.bindNull(1 + offset);
        }

        if (model.name != null) {
            sqLiteStatement.bindString(2 + offset, model.name);
        } else {
            sqLiteStatement.bindNull(2 + offset);
        }

        if (model.plate != null) {
            sqLiteStatement.bindString(3 + offset, model.plate);
        } else {
            sqLiteStatement.bindNull(3 + offset);
        }

        if (model.driver != null) {
            sqLiteStatement.bindString(4 + offset, model.driver);
        } else {
            sqLiteStatement.bindNull(4 + offset);
        }

        String typeName = null;
        if (model.type != null) {
            typeName = typeConverter.toTypeName(model.type);
        }
        if (typeName != null) {
            sqLiteStatement.bindString(5 + offset, typeName);
        } else {
            sqLiteStatement.bindNull(5 + offset);
        }

        if (model.statusCache != null) {
            sqLiteStatement.bindLong(6 + offset, model.statusCache.getLngValue("id"));
        } else {
            sqLiteStatement.bindNull(6 + offset);
        }

        // true binds 1L and false binds 0L, the same 1/0 form that toContentValues writes.
        sqLiteStatement.bindLong(7 + offset, model.ignitionAlert ? 1L : 0L);
        sqLiteStatement.bindLong(8 + offset, model.fenceAlert ? 1L : 0L);
        if (model.alertsJson != null) {
            sqLiteStatement.bindString(9 + offset, model.alertsJson);
        } else {
            sqLiteStatement.bindNull(9 + offset);
        }

        sqLiteStatement.bindLong(10 + offset, model.blocked ? 1L : 0L);
        sqLiteStatement.bindLong(11 + offset, model.lockable ? 1L : 0L);
        sqLiteStatement.bindLong(12 + offset, model.lockableTrunk ? 1L : 0L);
        sqLiteStatement.bindLong(13 + offset, model.trunkLocked ? 1L : 0L);
        if (model.lockableTrunkTitle != null) {
            sqLiteStatement.bindString(14 + offset, model.lockableTrunkTitle);
        } else {
            sqLiteStatement.bindNull(14 + offset);
        }

        // unreadEventsCount and position are primitives, so they are always bound and never NULL.
        // position fills the remoteOrder slot at 16 + offset.
        sqLiteStatement.bindLong(15 + offset, model.unreadEventsCount);
        sqLiteStatement.bindLong(16 + offset, model.position);
        if (model.company != null) {
            if (model.company.id != null) {
                sqLiteStatement.bindLong(17 + offset, model.company.id);
            } else {
                sqLiteStatement.bindNull(17 + offset);
            }
        } else {
            sqLiteStatement.bindNull(17 + offset);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // The `id` column is left out so that AUTOINCREMENT assigns it. The new key then comes
        // back through updateAutoIncrement(Vehicle, Number).
        return "INSERT INTO `Vehicle`(`remoteId`,`name`,`plate`,`driver`,`type`,`status_id`,`ignitionAlerts`,`fenceAlerts`,`alerts`,`blocked`,`lockable`,`lockableTrunk`,`trunkLocked`,`lockableTrunkTitle`,`unreadEventsCount`,`remoteOrder`,`company_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // `remoteId` is UNIQUE ON CONFLICT FAIL, so a second row with the same non-null remoteId
        // fails to insert, while SQLite still accepts many rows whose remoteId is NULL.
        // FlowManager resolves the referenced table names when the query string is built. NO
        // ACTION means a change to a status or company row does not cascade into vehicle rows.
        return "CREATE TABLE IF NOT EXISTS `Vehicle`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`remoteId` INTEGER UNIQUE ON CONFLICT FAIL,`name` TEXT,`plate` TEXT,`driver` TEXT,`type` TEXT,`status_id` INTEGER,`ignitionAlerts` INTEGER,`fenceAlerts` INTEGER,`alerts` TEXT,`blocked` INTEGER,`lockable` INTEGER,`lockableTrunk` INTEGER,`trunkLocked` INTEGER,`lockableTrunkTitle` TEXT,`unreadEventsCount` INTEGER,`remoteOrder` INTEGER,`company_id` INTEGER, FOREIGN KEY(`status_id`) REFERENCES " + FlowManager.getTableName(VehicleStatus.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`company_id`) REFERENCES " + FlowManager.getTableName(Company.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    // Reads the model's fields from the current cursor row.
    @Override
    public final void loadFromCursor(Cursor cursor, Vehicle model) {
        // getColumnIndex returns -1 when the cursor lacks a column. For fields with an else branch
        // below, a missing column or a NULL value gives the same default: null for objects, false
        // for booleans and 0 for counts.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.primaryKey = cursor.getLong(index_id);
        } else {
            model.primaryKey = null;
        }

        int index_vehicleId = cursor.getColumnIndex("remoteId");
        // The remoteId column fills vehicleId, the reverse of the remoteIdColumn key used when
        // writing.
        if (index_vehicleId != -1 && !cursor.isNull(index_vehicleId)) {
            model.vehicleId = cursor.getLong(index_vehicleId);
        } else {
            model.vehicleId = null;
        }

        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }

        int index_plate = cursor.getColumnIndex("plate");
        if (index_plate != -1 && !cursor.isNull(index_plate)) {
            model.plate = cursor.getString(index_plate);
        } else {
            model.plate = null;
        }

        int index_driver = cursor.getColumnIndex("driver");
        if (index_driver != -1 && !cursor.isNull(index_driver)) {
            model.driver = cursor.getString(index_driver);
        } else {
            model.driver = null;
        }

        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            // The stored text is turned back into the type through the same converter that wrote
            // it with toTypeName.
            model.type = typeConverter.fromTypeName(cursor.getString(index_type));
        } else {
            model.type = null;
        }

        int index_statusCache = cursor.getColumnIndex("status_id");
        if (index_statusCache != -1 && !cursor.isNull(index_statusCache)) {
            // The container gets only the status id, under the key "id". That is the same key
            // toContentValues reads with getLngValue; the VehicleStatus row is not queried here.
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<VehicleStatus> tempStatusCache = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(VehicleStatus.class);
            tempStatusCache.put("id", cursor.getLong(index_statusCache));
            model.statusCache = tempStatusCache;
        }

        int index_ignitionAlert = cursor.getColumnIndex("ignitionAlerts");
        if (index_ignitionAlert != -1 && !cursor.isNull(index_ignitionAlert)) {
            // Only a stored 1 gives true. A 0 gives false, and so would any other integer such as
            // 2.
            model.ignitionAlert = cursor.getInt(index_ignitionAlert) == 1;
        } else {
            model.ignitionAlert = false;
        }

        int index_fenceAlert = cursor.getColumnIndex("fenceAlerts");
        if (index_fenceAlert != -1 && !cursor.isNull(index_fenceAlert)) {
            model.fenceAlert = cursor.getInt(index_fenceAlert) == 1;
        } else {
            model.fenceAlert = false;
        }

        int index_alertsJson = cursor.getColumnIndex("alerts");
        if (index_alertsJson != -1 && !cursor.isNull(index_alertsJson)) {
            model.alertsJson = cursor.getString(index_alertsJson);
        } else {
            model.alertsJson = null;
        }

        int index_blocked = cursor.getColumnIndex("blocked");
        if (index_blocked != -1 && !cursor.isNull(index_blocked)) {
            model.blocked = cursor.getInt(index_blocked) == 1;
        } else {
            model.blocked = false;
        }

        int index_lockable = cursor.getColumnIndex("lockable");
        if (index_lockable != -1 && !cursor.isNull(index_lockable)) {
            model.lockable = cursor.getInt(index_lockable) == 1;
        } else {
            model.lockable = false;
        }

        int index_lockableTrunk = cursor.getColumnIndex("lockableTrunk");
        if (index_lockableTrunk != -1 && !cursor.isNull(index_lockableTrunk)) {
            model.lockableTrunk = cursor.getInt(index_lockableTrunk) == 1;
        } else {
            model.lockableTrunk = false;
        }

        int index_trunkLocked = cursor.getColumnIndex("trunkLocked");
        if (index_trunkLocked != -1 && !cursor.isNull(index_trunkLocked)) {
            model.trunkLocked = cursor.getInt(index_trunkLocked) == 1;
        } else {
            model.trunkLocked = false;
        }

        int index_lockableTrunkTitle = cursor.getColumnIndex("lockableTrunkTitle");
        if (index_lockableTrunkTitle != -1 && !cursor.isNull(index_lockableTrunkTitle)) {
            model.lockableTrunkTitle = cursor.getString(index_lockableTrunkTitle);
        } else {
            model.lockableTrunkTitle = null;
        }

        int index_unreadEventsCount = cursor.getColumnIndex("unreadEventsCount");
        if (index_unreadEventsCount != -1 && !cursor.isNull(index_unreadEventsCount)) {
            // The count is read as an int, and a NULL count reads back as 0.
            model.unreadEventsCount = cursor.getInt(index_unreadEventsCount);
        } else {
            model.unreadEventsCount = 0;
        }

        int index_position = cursor.getColumnIndex("remoteOrder");
        if (index_position != -1 && !cursor.isNull(index_position)) {
            // The remoteOrder column fills position, the reverse of the mapping in toContentValues
            // and bindToInsertStatement.
            model.position = cursor.getInt(index_position);
        } else {
            model.position = 0;
        }

        int index_company = cursor.getColumnIndex("company_id");
        if (index_company != -1 && !cursor.isNull(index_company)) {
            // The company is fetched as a full object with its own select on Company's id, unlike
            // statusCache. Each loaded row with a company_id therefore costs one extra query, and
            // model.company takes whatever querySingle returns for that id.
            model.company = new com.raizlabs.android.dbflow.sql.language.Select().from(Company.class).where().and(CompanyProperties.idProperty.eq(cursor.getLong(index_company))).querySingle();
        }
    }

    // Checks whether a row with the model's primary key exists.
    @Override
    public final boolean exists(Vehicle model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        // A primaryKey of zero or below returns false without running a query. A null primaryKey
        // still runs the count, using the condition built by getPrimaryConditionClause(model).
        return ((model.primaryKey != null && model.primaryKey > 0)
                || (model.primaryKey == null))
                && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count()).from(Vehicle.class)
                .where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    // Builds the condition that matches the model's primary key.
    @Override
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Vehicle model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // Only the `id` column is compared. Two models with the same remoteId but different
        // primary keys are therefore matched as different rows.
        clause.and(VehicleProperties.idColumn.eq(model.primaryKey));
        return clause;
    }

    // Creates a new, empty model instance.
    @Override
    public final Vehicle newInstance() {
        return new Vehicle();
    }
}
