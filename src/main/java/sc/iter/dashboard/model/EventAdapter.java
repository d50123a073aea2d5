/*
 * Converts Event objects to and from rows of the Event table for DBFlow. The untyped entry points
 * cast the model and forward to typed helpers: putValues and bindFields write the five data
 * columns for ContentValues and prepared inserts, and loadFromCursor reads them back. The id the
 * database assigns comes in through setLocalId. The vehicle and status foreign keys are stored as
 * plain ids taken from their containers. Rows are identified only by the local id, while the table
 * itself keeps remote ids unique.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Maps Event to the `Event` table. bindFields must follow the column order of the INSERT in getInsertStatementQuery().
 */
public final class EventAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * The holder argument is not used; only the definition is passed to the base class.
     */
    public EventAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    // Untyped adapter entry points, forwarding to the typed methods below.
    @Override
    public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
        // Content values include the local id column, unlike the insert statement, which leaves
        // the id to the database.
        putValuesWithId(values, (Event) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        loadFromCursor(cursor, (Event) model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int start) {
        bindFields(statement, (Event) model, start);
    }

    @Override
    public void updateAutoIncrement(com.raizlabs.android.dbflow.structure.Model model, Number id) {
        // Receives the row id the database generated on insert and stores it as localId, so later
        // updates and exists() find this row.
        setLocalId((Event) model, id);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
        return primaryKeyCondition((Event) model);
    }

    @Override
    public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return exists((Event) model, wrapper);
    }

    @Override
    public final Class<Event> getModelClass() {
        return Event.class;
    }

    @Override
    public final String getTableName() {
        return "`Event`";
    }

    public final void setLocalId(Event model, Number id) {
        model.localId = id.longValue();
    }

    /**
     * Writes every column except id; a null field is written as an explicit NULL, so an update
     * clears the stored value.
     */
    public final void putValues(ContentValues values, Event model) {
        if (model.remoteId != null) {
            values.put(EventProperties.remoteIdProperty.getCursorKey(), model.remoteId);
        } else {
            values.putNull(EventProperties.remoteIdProperty.getCursorKey());
        }
        if (model.type != null) {
            values.put(EventProperties.typeProperty.getCursorKey(), model.type);
        } else {
            values.putNull(EventProperties.typeProperty.getCursorKey());
        }
        if (model.displayName != null) {
            values.put(EventProperties.displayNameProperty.getCursorKey(), model.displayName);
        } else {
            values.putNull(EventProperties.displayNameProperty.getCursorKey());
        }
        // A linked vehicle with no id and a missing vehicle container both store NULL in
        // vehicle_id.
        if (model.vehicle != null) {
            if (model.vehicle.getLongValue("id") != null) {
                values.put(EventProperties.vehicleIdProperty.getCursorKey(), model.vehicle.getLongValue("id"));
            } else {
                values.putNull(EventProperties.vehicleIdProperty.getCursorKey());
            }
        } else {
            values.putNull("`vehicle_id`");
        }
        if (model.status != null) {
            // Only a missing status container writes NULL; otherwise the container's id is written
            // as it is.
            values.put(EventProperties.statusIdProperty.getCursorKey(), model.status.getLngValue("id"));
        } else {
            values.putNull("`status_id`");
        }
    }

    /**
     * Prepends the id column, or NULL when the event has not been saved yet, then writes the
     * remaining columns.
     */
    public final void putValuesWithId(ContentValues values, Event model) {
        if (model.localId != null) {
            values.put(EventProperties.idProperty.getCursorKey(), model.localId);
        } else {
            values.putNull(EventProperties.idProperty.getCursorKey());
        }
        putValues(values, model);
    }

    /**
     * Parameters run remoteId at start+1, type at start+2, displayName at start+3, vehicle_id at
     * start+4 and status_id at start+5, matching getInsertStatementQuery(). With start 0, status_id binds to index 5.
     */
    public final void bindFields(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Event model, int start) {
        if (model.remoteId != null) {
            statement.bindLong(start + 1, model.remoteId.longValue());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.type != null) {
            statement.bindString(start + 2, model.type);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.displayName != null) {
            statement.bindString(start + 3, model.displayName);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.vehicle != null) {
            if (model.vehicle.getLongValue("id") != null) {
                statement.bindLong(start + 4, model.vehicle.getLongValue("id").longValue());
            } else {
                statement.bindNull(start + 4);
            }
        } else {
            statement.bindNull(start + 4);
        }
        if (model.status != null) {
            statement.bindLong(start + 5, model.status.getLngValue("id"));
        } else {
            statement.bindNull(start + 5);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // The id column is left out so that SQLite's AUTOINCREMENT assigns it; the five
        // placeholders pair with start+1 to start+5 in bindFields.
        return "INSERT INTO `Event`(`remoteId`,`type`,`displayName`,`vehicle_id`,`status_id`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // remoteId is UNIQUE ON CONFLICT FAIL, so inserting a second row with an existing remote
        // id fails; Event.fromJsonForVehicle avoids this by loading the existing row first. The
        // foreign keys name the Vehicle and VehicleStatus tables through FlowManager and take no
        // action on update or delete.
        return "CREATE TABLE IF NOT EXISTS `Event`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`remoteId` INTEGER UNIQUE ON CONFLICT FAIL,`type` TEXT,`displayName` TEXT,`vehicle_id` INTEGER,`status_id` INTEGER, FOREIGN KEY(`vehicle_id`) REFERENCES " + FlowManager.getTableName(Vehicle.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION, FOREIGN KEY(`status_id`) REFERENCES " + FlowManager.getTableName(VehicleStatus.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor, Event model) {
        // getColumnIndex returns -1 when the cursor lacks the column, as with a narrower
        // projection; the scalar fields are then reset to null.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.localId = cursor.getLong(index_id);
        } else {
            model.localId = null;
        }
        int index_remoteId = cursor.getColumnIndex("remoteId");
        if (index_remoteId != -1 && !cursor.isNull(index_remoteId)) {
            model.remoteId = cursor.getLong(index_remoteId);
        } else {
            model.remoteId = null;
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.type = cursor.getString(index_type);
        } else {
            model.type = null;
        }
        int index_displayName = cursor.getColumnIndex("displayName");
        if (index_displayName != -1 && !cursor.isNull(index_displayName)) {
            model.displayName = cursor.getString(index_displayName);
        } else {
            model.displayName = null;
        }
        // For the two foreign keys, a missing or NULL column leaves the existing container as it
        // was instead of clearing it.
        int index_vehicle_id = cursor.getColumnIndex("vehicle_id");
        if (index_vehicle_id != -1 && !cursor.isNull(index_vehicle_id)) {
            // The container holds only the id; Event.getVehicle() loads the full row when asked.
            model.vehicle = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Vehicle.class);
            model.vehicle.put("id", Long.valueOf(cursor.getLong(index_vehicle_id)));
        }
        int index_status_id = cursor.getColumnIndex("status_id");
        if (index_status_id != -1 && !cursor.isNull(index_status_id)) {
            model.status = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(VehicleStatus.class);
            model.status.put("id", Long.valueOf(cursor.getLong(index_status_id)));
        }
    }

    public final boolean exists(Event model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // A localId of 0 or below returns false without querying; a null or positive id runs a
        // COUNT on the id condition and returns true when the count is at least one.
        return ((model.localId != null && model.localId > 0) || model.localId == null) && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count()).from(Event.class).where(primaryKeyCondition(model)).count(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(Event model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // Identity rests on the local id alone, not on remoteId.
        clause.and(EventProperties.idProperty.eq(model.localId));
        return clause;
    }

    public final Event newInstance() {
        // Uses the package-private no-arg constructor, so loaded rows get their fields only from
        // the cursor.
        return new Event();
    }
}
