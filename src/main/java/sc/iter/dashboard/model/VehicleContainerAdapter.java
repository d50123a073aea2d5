/*
 * Moves Vehicle rows between the database and DBFlow model containers, which are key-value maps
 * addressed by column name instead of Vehicle objects. Writes go either into ContentValues, with
 * or without the id column, or into a prepared statement by position. Reads fill a container from
 * a Cursor, and existence checks count rows by id. The Model-typed overrides only cast their
 * argument and delegate to the container-typed methods below. Two columns are references: status
 * is kept as a foreign key container holding only its id, while company is loaded through a second
 * query when reading.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import sc.iter.dashboard.migration.VehicleTypeConverter;

public final class VehicleContainerAdapter extends com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter {
    /**
     * One converter instance serves every read and write of the type column, turning VehicleType
     * into its stored string form and back.
     */
    private final VehicleTypeConverter typeConverter;

    @Override
    public com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer toForeignKeyContainer(com.raizlabs.android.dbflow.structure.Model model) {
        // Casts to Vehicle, so passing any other Model type fails with a ClassCastException.
        return toForeignKeyContainer((Vehicle) model);
    }

    @Override
    public void bindToContentValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.Model model) {
        // Each Model override below assumes the model it receives is really a ModelContainer. This
        // path includes the id column, unlike the insert binding.
        toContentValuesWithId(contentValues, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        loadFromCursor(cursor, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int i) {
        // Insert binding leaves the id out and starts writing at position i + 1.
        bindToStatement(statement, (com.raizlabs.android.dbflow.structure.container.ModelContainer) model, i);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
        return getPrimaryConditionClause((com.raizlabs.android.dbflow.structure.container.ModelContainer) model);
    }

    @Override
    public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper database) {
        return exists((com.raizlabs.android.dbflow.structure.container.ModelContainer) model, database);
    }

    public VehicleContainerAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition definition) {
        super(definition);
        this.typeConverter = new VehicleTypeConverter();
        // Records the Java type each container key holds. Status maps to ForeignKeyContainer
        // because reading fills it with an id-only reference, company maps to Company, and the
        // boolean and int columns use primitive types.
        this.columnMap.put("id", Long.class);
        this.columnMap.put("remoteId", Long.class);
        this.columnMap.put("name", String.class);
        this.columnMap.put("plate", String.class);
        this.columnMap.put("driver", String.class);
        this.columnMap.put("type", VehicleType.class);
        this.columnMap.put("status", com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer.class);
        this.columnMap.put("ignitionAlerts", Boolean.TYPE);
        this.columnMap.put("fenceAlerts", Boolean.TYPE);
        this.columnMap.put("alerts", String.class);
        this.columnMap.put("blocked", Boolean.TYPE);
        this.columnMap.put("lockable", Boolean.TYPE);
        this.columnMap.put("lockableTrunk", Boolean.TYPE);
        this.columnMap.put("trunkLocked", Boolean.TYPE);
        this.columnMap.put("lockableTrunkTitle", String.class);
        this.columnMap.put("unreadEventsCount", Integer.TYPE);
        this.columnMap.put("remoteOrder", Integer.TYPE);
        this.columnMap.put("company", Company.class);
    }

    @Override
    public final Class<Vehicle> getModelClass() {
        return Vehicle.class;
    }

    @Override
    public final String getTableName() {
        // Backtick-quoted so the name is used as a literal SQL identifier.
        return "`Vehicle`";
    }

    /**
     * Writes every column except id under each property's cursor key. A null object value becomes
     * an explicit putNull, so the column is set to NULL instead of being left out. Booleans and
     * ints are read as primitives and so are never null here.
     */
    public final void toContentValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.container.ModelContainer<Vehicle, ?> container) {
        Long remoteId = container.getLongValue("remoteId");
        if (remoteId != null) {
            contentValues.put(VehicleProperties.remoteIdColumn.getCursorKey(), remoteId);
        } else {
            contentValues.putNull(VehicleProperties.remoteIdColumn.getCursorKey());
        }
        String text = container.getStringValue("name");
        if (text != null) {
            contentValues.put(VehicleProperties.nameColumn.getCursorKey(), text);
        } else {
            contentValues.putNull(VehicleProperties.nameColumn.getCursorKey());
        }
        text = container.getStringValue("plate");
        if (text != null) {
            contentValues.put(VehicleProperties.plateColumn.getCursorKey(), text);
        } else {
            contentValues.putNull(VehicleProperties.plateColumn.getCursorKey());
        }
        text = container.getStringValue("driver");
        if (text != null) {
            contentValues.put(VehicleProperties.driverColumn.getCursorKey(), text);
        } else {
            contentValues.putNull(VehicleProperties.driverColumn.getCursorKey());
        }
        // Converts the enum to its string form first; a null result is stored as NULL.
        text = this.typeConverter.toTypeName((VehicleType) container.getValue("type"));
        if (text != null) {
            contentValues.put(VehicleProperties.typeColumn.getCursorKey(), text);
        } else {
            contentValues.putNull(VehicleProperties.typeColumn.getCursorKey());
        }
        // Wraps the status value as a VehicleStatus container and writes only its id into
        // status_id. With no status, NULL is written under the literal key `status_id`.
        com.raizlabs.android.dbflow.structure.container.ModelContainer statusContainer = container.getInstance(container.getValue("status"), VehicleStatus.class);
        if (statusContainer != null) {
            contentValues.put(VehicleProperties.statusIdColumn.getCursorKey(), Long.valueOf(statusContainer.getLngValue("id")));
        } else {
            contentValues.putNull("`status_id`");
        }
        // Boolean columns go in as Boolean objects; bindToStatement writes the same fields as 1 or
        // 0.
        contentValues.put(VehicleProperties.ignitionAlertsColumn.getCursorKey(), Boolean.valueOf(container.getBoolValue("ignitionAlerts")));
        contentValues.put(VehicleProperties.fenceAlertsColumn.getCursorKey(), Boolean.valueOf(container.getBoolValue("fenceAlerts")));
        text = container.getStringValue("alerts");
        if (text != null) {
            contentValues.put(VehicleProperties.alertsColumn.getCursorKey(), text);
        } else {
            contentValues.putNull(VehicleProperties.alertsColumn.getCursorKey());
        }
        contentValues.put(VehicleProperties.blockedColumn.getCursorKey(), Boolean.valueOf(container.getBoolValue("blocked")));
        contentValues.put(VehicleProperties.lockableColumn.getCursorKey(), Boolean.valueOf(container.getBoolValue("lockable")));
        contentValues.put(VehicleProperties.lockableTrunkColumn.getCursorKey(), Boolean.valueOf(container.getBoolValue("lockableTrunk")));
        contentValues.put(VehicleProperties.trunkLockedColumn.getCursorKey(), Boolean.valueOf(container.getBoolValue("trunkLocked")));
        text = container.getStringValue("lockableTrunkTitle");
        if (text != null) {
            contentValues.put(VehicleProperties.lockableTrunkTitleColumn.getCursorKey(), text);
        } else {
            contentValues.putNull(VehicleProperties.lockableTrunkTitleColumn.getCursorKey());
        }
        contentValues.put(VehicleProperties.unreadEventsCountColumn.getCursorKey(), Integer.valueOf(container.getIntValue("unreadEventsCount")));
        contentValues.put(VehicleProperties.remoteOrderColumn.getCursorKey(), Integer.valueOf(container.getIntValue("remoteOrder")));
        // Writes NULL for company_id when there is no company and also when the company has no id.
        com.raizlabs.android.dbflow.structure.container.ModelContainer companyContainer = container.getInstance(container.getValue("company"), Company.class);
        if (companyContainer != null) {
            Long companyId = companyContainer.getLongValue("id");
            if (companyId != null) {
                contentValues.put(VehicleProperties.companyIdColumn.getCursorKey(), companyId);
            } else {
                contentValues.putNull(VehicleProperties.companyIdColumn.getCursorKey());
            }
        } else {
            contentValues.putNull("`company_id`");
        }
    }

    /**
     * Puts the id first and then reuses toContentValues for the remaining columns, so both paths
     * keep the same null rules.
     */
    public final void toContentValuesWithId(ContentValues contentValues, com.raizlabs.android.dbflow.structure.container.ModelContainer<Vehicle, ?> container) {
        Long id = container.getLongValue("id");
        if (id != null) {
            contentValues.put(VehicleProperties.idColumn.getCursorKey(), id);
        } else {
            contentValues.putNull(VehicleProperties.idColumn.getCursorKey());
        }
        toContentValues(contentValues, container);
    }

    /**
     * Binds the non-id columns to consecutive positions after offset i, in this fixed order:
     * remoteId, name, plate, driver, type, status, ignitionAlerts, fenceAlerts, alerts, blocked,
     * lockable, lockableTrunk, trunkLocked, lockableTrunkTitle, unreadEventsCount, remoteOrder,
     * company. With i = 0, remoteId lands on placeholder 1 and company on 17. Moving any step
     * shifts every later value into the wrong placeholder.
     */
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.container.ModelContainer<Vehicle, ?> container, int i) {
        Long remoteId = container.getLongValue("remoteId");
        if (remoteId != null) {
            statement.bindLong(i + 1, remoteId.longValue());
        } else {
            statement.bindNull(i + 1);
        }
        String text = container.getStringValue("name");
        if (text != null) {
            statement.bindString(i + 2, text);
        } else {
            statement.bindNull(i + 2);
        }
        text = container.getStringValue("plate");
        if (text != null) {
            statement.bindString(i + 3, text);
        } else {
            statement.bindNull(i + 3);
        }
        text = container.getStringValue("driver");
        if (text != null) {
            statement.bindString(i + 4, text);
        } else {
            statement.bindNull(i + 4);
        }
        text = this.typeConverter.toTypeName((VehicleType) container.getValue("type"));
        if (text != null) {
            statement.bindString(i + 5, text);
        } else {
            statement.bindNull(i + 5);
        }
        // Only the status id is bound, read as a primitive through getLngValue.
        com.raizlabs.android.dbflow.structure.container.ModelContainer statusContainer = container.getInstance(container.getValue("status"), VehicleStatus.class);
        if (statusContainer != null) {
            statement.bindLong(i + 6, statusContainer.getLngValue("id"));
        } else {
            statement.bindNull(i + 6);
        }
        // Booleans are bound as 1 or 0 because the statement API has no boolean bind.
        statement.bindLong(i + 7, container.getBoolValue("ignitionAlerts") ? 1L : 0L);
        statement.bindLong(i + 8, container.getBoolValue("fenceAlerts") ? 1L : 0L);
        text = container.getStringValue("alerts");
        if (text != null) {
            statement.bindString(i + 9, text);
        } else {
            statement.bindNull(i + 9);
        }
        statement.bindLong(i + 10, container.getBoolValue("blocked") ? 1L : 0L);
        statement.bindLong(i + 11, container.getBoolValue("lockable") ? 1L : 0L);
        statement.bindLong(i + 12, container.getBoolValue("lockableTrunk") ? 1L : 0L);
        statement.bindLong(i + 13, container.getBoolValue("trunkLocked") ? 1L : 0L);
        text = container.getStringValue("lockableTrunkTitle");
        if (text != null) {
            statement.bindString(i + 14, text);
        } else {
            statement.bindNull(i + 14);
        }
        // Int columns are widened to long for bindLong.
        statement.bindLong(i + 15, container.getIntValue("unreadEventsCount"));
        statement.bindLong(i + 16, container.getIntValue("remoteOrder"));
        com.raizlabs.android.dbflow.structure.container.ModelContainer companyContainer = container.getInstance(container.getValue("company"), Company.class);
        // A company without an id binds NULL just as a missing company does. The early returns
        // leave the trailing bindNull for the no-company case only.
        if (companyContainer != null) {
            Long companyId = companyContainer.getLongValue("id");
            if (companyId != null) {
                statement.bindLong(i + 17, companyId.longValue());
                return;
            } else {
                statement.bindNull(i + 17);
                return;
            }
        }
        statement.bindNull(i + 17);
    }

    public final boolean exists(com.raizlabs.android.dbflow.structure.container.ModelContainer<Vehicle, ?> container, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper database) {
        // A set but non-positive id never exists; otherwise count rows matching the primary key.
        if (container.getLongValue("id") != null && container.getLongValue("id").longValue() <= 0) {
            return false;
        }
        // Runs SELECT COUNT over Vehicle with the id condition; any count above zero means the row
        // exists.
        return new Select(Method.count()).from(Vehicle.class).where(getPrimaryConditionClause(container)).count(database) > 0;
    }

    public final ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.container.ModelContainer<Vehicle, ?> container) {
        // The primary key is the id column alone, compared by equality with the container's id.
        ConditionGroup condition = ConditionGroup.clause();
        condition.and(VehicleProperties.idColumn.eq(container.getLongValue("id")));
        return condition;
    }

    /**
     * Fills the container column by column. A column missing from the cursor (index -1) or holding
     * SQL NULL gets the container's default for that key, so a cursor that projects only some
     * columns still loads. Columns are looked up by their unquoted names.
     */
    public final void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.container.ModelContainer<Vehicle, ?> container) {
        int columnIndex = cursor.getColumnIndex("id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("id");
        } else {
            container.put("id", Long.valueOf(cursor.getLong(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("remoteId");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("remoteId");
        } else {
            container.put("remoteId", Long.valueOf(cursor.getLong(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("name");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("name");
        } else {
            container.put("name", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("plate");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("plate");
        } else {
            container.put("plate", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("driver");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("driver");
        } else {
            container.put("driver", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("type");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("type");
        } else {
            // Turns the stored string back into a VehicleType through the same converter used for
            // writing.
            container.put("type", this.typeConverter.fromTypeName(cursor.getString(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("status_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("status");
        } else {
            // Status is not queried. Instead a reference container holding only the id is stored,
            // for example a status_id of 7 gives a container with id 7.
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer vehicleStatus = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(VehicleStatus.class);
            vehicleStatus.put("id", Long.valueOf(cursor.getLong(columnIndex)));
            container.put("status", vehicleStatus);
        }
        columnIndex = cursor.getColumnIndex("ignitionAlerts");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("ignitionAlerts");
        } else {
            // Boolean columns are read as ints and stored as Integer, matching the 1 or 0 that
            // bindToStatement writes.
            container.put("ignitionAlerts", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("fenceAlerts");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("fenceAlerts");
        } else {
            container.put("fenceAlerts", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("alerts");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("alerts");
        } else {
            container.put("alerts", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("blocked");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("blocked");
        } else {
            container.put("blocked", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("lockable");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("lockable");
        } else {
            container.put("lockable", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("lockableTrunk");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("lockableTrunk");
        } else {
            container.put("lockableTrunk", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("trunkLocked");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("trunkLocked");
        } else {
            container.put("trunkLocked", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("lockableTrunkTitle");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("lockableTrunkTitle");
        } else {
            container.put("lockableTrunkTitle", cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("unreadEventsCount");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("unreadEventsCount");
        } else {
            container.put("unreadEventsCount", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("remoteOrder");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("remoteOrder");
        } else {
            container.put("remoteOrder", Integer.valueOf(cursor.getInt(columnIndex)));
        }
        columnIndex = cursor.getColumnIndex("company_id");
        if (columnIndex == -1 || cursor.isNull(columnIndex)) {
            container.putDefault("company");
        } else {
            // Runs a separate query for the Company whose id equals company_id, loading it into a
            // new Company container from getInstance, and stores that container's data. Each row
            // with a non-null company_id therefore costs one extra query.
            container.put("company", new Select().from(Company.class).where().and(CompanyProperties.idProperty.eq(Long.valueOf(cursor.getLong(columnIndex)))).queryModelContainer(container.getInstance(container.newDataInstance(), Company.class)).getData());
        }
    }

    /**
     * Builds an id-only reference to the vehicle by storing its primaryKey under the id column.
     */
    public final com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Vehicle> toForeignKeyContainer(Vehicle vehicle) {
        com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Vehicle> foreignKeyContainer = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Vehicle.class);
        foreignKeyContainer.put(VehicleProperties.idColumn, vehicle.primaryKey);
        return foreignKeyContainer;
    }
}
