/*
 * Maps DailySummary objects to the `DailySummary` table for DBFlow. The overrides taking a generic
 * Model cast it and forward to typed helpers. putValues and bindFields write seven value columns
 * plus vehicle_id, read from the foreign-key container's id entry. putValuesWithId adds id in
 * front, and loadFromCursor reads everything back. Because id is AUTOINCREMENT and left out of the
 * INSERT, the generated key arrives through updateAutoIncrement and is stored by setLocalId.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

public final class DailySummaryAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    @Override
    public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
        // bindToContentValues includes id through putValuesWithId, while bindToInsertStatement
        // leaves it out, matching an INSERT that lets SQLite choose the key.
        putValuesWithId(values, (DailySummary) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        loadFromCursor(cursor, (DailySummary) model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int startIndex) {
        bindFields(statement, (DailySummary) model, startIndex);
    }

    @Override
    public void updateAutoIncrement(com.raizlabs.android.dbflow.structure.Model model, Number id) {
        // Storing the generated id lets a later exists check on this same object find its row by
        // id.
        setLocalId((DailySummary) model, id);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
        // getPrimaryConditionClause uses the same id-only condition as exists.
        return primaryKeyCondition((DailySummary) model);
    }

    @Override
    public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return exists((DailySummary) model, wrapper);
    }

    public DailySummaryAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<DailySummary> getModelClass() {
        return DailySummary.class;
    }

    @Override
    public final String getTableName() {
        return "`DailySummary`";
    }

    public final void setLocalId(DailySummary model, Number newId) {
        // newId must not be null; longValue narrows any Number to long.
        model.id = newId.longValue();
    }

    /**
     * id is not written here; putValuesWithId adds it first. Every other column gets its value or
     * an explicit NULL, so all eight keys are always present and an update clears null fields.
     */
    public final void putValues(ContentValues contentValues, DailySummary model) {
        if (model.date != null) {
            contentValues.put(DailySummaryProperties.dateProperty.getCursorKey(), model.date);
        } else {
            contentValues.putNull(DailySummaryProperties.dateProperty.getCursorKey());
        }
        if (model.distance != null) {
            contentValues.put(DailySummaryProperties.distanceProperty.getCursorKey(), model.distance);
        } else {
            contentValues.putNull(DailySummaryProperties.distanceProperty.getCursorKey());
        }
        if (model.avgSpeed != null) {
            contentValues.put(DailySummaryProperties.avgSpeedProperty.getCursorKey(), model.avgSpeed);
        } else {
            contentValues.putNull(DailySummaryProperties.avgSpeedProperty.getCursorKey());
        }
        if (model.maxSpeed != null) {
            contentValues.put(DailySummaryProperties.maxSpeedProperty.getCursorKey(), model.maxSpeed);
        } else {
            contentValues.putNull(DailySummaryProperties.maxSpeedProperty.getCursorKey());
        }
        if (model.timeOn != null) {
            contentValues.put(DailySummaryProperties.timeOnProperty.getCursorKey(), model.timeOn);
        } else {
            contentValues.putNull(DailySummaryProperties.timeOnProperty.getCursorKey());
        }
        if (model.timeOff != null) {
            contentValues.put(DailySummaryProperties.timeOffProperty.getCursorKey(), model.timeOff);
        } else {
            contentValues.putNull(DailySummaryProperties.timeOffProperty.getCursorKey());
        }
        if (model.timeIdle != null) {
            contentValues.put(DailySummaryProperties.timeIdleProperty.getCursorKey(), model.timeIdle);
        } else {
            contentValues.putNull(DailySummaryProperties.timeIdleProperty.getCursorKey());
        }
        // A missing container and a container with no id entry both store NULL in vehicle_id.
        if (model.vehicle != null) {
            if (model.vehicle.getLongValue("id") != null) {
                contentValues.put(DailySummaryProperties.vehicleIdProperty.getCursorKey(), model.vehicle.getLongValue("id"));
            } else {
                contentValues.putNull(DailySummaryProperties.vehicleIdProperty.getCursorKey());
            }
        } else {
            contentValues.putNull("`vehicle_id`");
        }
    }

    public final void putValuesWithId(ContentValues contentValues, DailySummary model) {
        // A null id still becomes an explicit NULL key rather than being left out.
        if (model.id != null) {
            contentValues.put(DailySummaryProperties.idProperty.getCursorKey(), model.id);
        } else {
            contentValues.putNull(DailySummaryProperties.idProperty.getCursorKey());
        }
        putValues(contentValues, model);
    }

    /**
     * Indexes 1 to 8 follow the INSERT column order in getInsertStatementQuery(), which has no id. For example, with
     * start 0, date binds at 1 and vehicle_id at 8.
     */
    public final void bindFields(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, DailySummary model, int start) {
        // Every index from 1 to 8 is bound on each call, null or not, so a reused statement
        // carries no value over from an earlier row; with start 2, for example, date binds at 3
        // and timeIdle at 9.
        if (model.date != null) {
            sqLiteStatement.bindLong(1 + start, model.date.longValue());
        } else {
            sqLiteStatement.bindNull(1 + start);
        }
        if (model.distance != null) {
            sqLiteStatement.bindDouble(2 + start, model.distance.doubleValue());
        } else {
            sqLiteStatement.bindNull(2 + start);
        }
        if (model.avgSpeed != null) {
            sqLiteStatement.bindDouble(3 + start, model.avgSpeed.doubleValue());
        } else {
            sqLiteStatement.bindNull(3 + start);
        }
        if (model.maxSpeed != null) {
            sqLiteStatement.bindDouble(4 + start, model.maxSpeed.doubleValue());
        } else {
            sqLiteStatement.bindNull(4 + start);
        }
        if (model.timeOn != null) {
            // The Integer minutes bind through bindLong, widening each int to long.
            sqLiteStatement.bindLong(5 + start, model.timeOn.intValue());
        } else {
            sqLiteStatement.bindNull(5 + start);
        }
        if (model.timeOff != null) {
            sqLiteStatement.bindLong(6 + start, model.timeOff.intValue());
        } else {
            sqLiteStatement.bindNull(6 + start);
        }
        if (model.timeIdle != null) {
            sqLiteStatement.bindLong(7 + start, model.timeIdle.intValue());
        } else {
            sqLiteStatement.bindNull(7 + start);
        }
        if (model.vehicle != null) {
            // getLongValue("id") is read twice, once to test for null and once to bind.
            if (model.vehicle.getLongValue("id") != null) {
                sqLiteStatement.bindLong(8 + start, model.vehicle.getLongValue("id").longValue());
            } else {
                sqLiteStatement.bindNull(8 + start);
            }
        } else {
            sqLiteStatement.bindNull(8 + start);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // id is absent, so SQLite assigns it; the eight placeholders match bindFields indexes 1 to
        // 8 plus start.
        return "INSERT INTO `DailySummary`(`date`,`distance`,`avgSpeed`,`maxSpeed`,`timeOn`,`timeOff`,`timeIdle`,`vehicle_id`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The referenced table name comes from FlowManager at call time. NO ACTION on update and
        // delete means changes to a Vehicle never cascade to its summaries, and AUTOINCREMENT
        // keeps SQLite from reusing ids of deleted rows.
        return "CREATE TABLE IF NOT EXISTS `DailySummary`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`date` INTEGER,`distance` REAL,`avgSpeed` REAL,`maxSpeed` REAL,`timeOn` INTEGER,`timeOff` INTEGER,`timeIdle` INTEGER,`vehicle_id` INTEGER, FOREIGN KEY(`vehicle_id`) REFERENCES " + FlowManager.getTableName(Vehicle.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    public final void loadFromCursor(Cursor cursor, DailySummary model) {
        // getColumnIndex gives -1 for a column the cursor lacks; that field becomes null, the same
        // as a stored NULL.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = null;
        }
        int index_date = cursor.getColumnIndex("date");
        if (index_date != -1 && !cursor.isNull(index_date)) {
            model.date = cursor.getLong(index_date);
        } else {
            model.date = null;
        }
        int index_distance = cursor.getColumnIndex("distance");
        if (index_distance != -1 && !cursor.isNull(index_distance)) {
            model.distance = cursor.getDouble(index_distance);
        } else {
            model.distance = null;
        }
        int index_avgSpeed = cursor.getColumnIndex("avgSpeed");
        if (index_avgSpeed != -1 && !cursor.isNull(index_avgSpeed)) {
            model.avgSpeed = cursor.getDouble(index_avgSpeed);
        } else {
            model.avgSpeed = null;
        }
        int index_maxSpeed = cursor.getColumnIndex("maxSpeed");
        if (index_maxSpeed != -1 && !cursor.isNull(index_maxSpeed)) {
            model.maxSpeed = cursor.getDouble(index_maxSpeed);
        } else {
            model.maxSpeed = null;
        }
        int index_timeOn = cursor.getColumnIndex("timeOn");
        if (index_timeOn != -1 && !cursor.isNull(index_timeOn)) {
            // getInt reads the minute counts, matching the Integer fields and INTEGER columns.
            model.timeOn = cursor.getInt(index_timeOn);
        } else {
            model.timeOn = null;
        }
        int index_timeOff = cursor.getColumnIndex("timeOff");
        if (index_timeOff != -1 && !cursor.isNull(index_timeOff)) {
            model.timeOff = cursor.getInt(index_timeOff);
        } else {
            model.timeOff = null;
        }
        int index_timeIdle = cursor.getColumnIndex("timeIdle");
        if (index_timeIdle != -1 && !cursor.isNull(index_timeIdle)) {
            model.timeIdle = cursor.getInt(index_timeIdle);
        } else {
            model.timeIdle = null;
        }
        // Unlike the other fields, vehicle is left unchanged rather than set to null when
        // vehicle_id is missing or NULL, so a reused model keeps its previous container.
        int index_vehicle_id = cursor.getColumnIndex("vehicle_id");
        if (index_vehicle_id != -1 && !cursor.isNull(index_vehicle_id)) {
            // Only the id key is filled; the Vehicle's other columns are not loaded here.
            com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer foreignKeyContainervehicle = new com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<>(Vehicle.class);
            // The stored value is read as long and boxed, matching the getLongValue("id") used
            // when writing.
            foreignKeyContainervehicle.put("id", Long.valueOf(cursor.getLong(index_vehicle_id)));
            model.vehicle = foreignKeyContainervehicle;
        }
    }

    // Rows without a positive id are still looked up by their (null) key
    public final boolean exists(DailySummary model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // The first test passes for a null id or any id above 0, so only ids of 0 or below return
        // false without a query. For example, id 5 counts rows with id = 5 and is true if one
        // exists, while id 0 is false at once.
        return ((model.id != null
                && model.id > 0)
                || (model.id == null))
                && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count())
                .from(DailySummary.class)
                .where(primaryKeyCondition(model))
                .count(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(DailySummary model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // id is the sole key column, so the group has one equality term.
        clause.and(DailySummaryProperties.idProperty.eq(model.id));
        return clause;
    }

    public final DailySummary newInstance() {
        // Blank object that loadFromCursor fills when rows are read.
        return new DailySummary();
    }
}
