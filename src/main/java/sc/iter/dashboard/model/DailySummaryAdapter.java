package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Maps DailySummary to its table. The id is AUTOINCREMENT and left out of the INSERT, so SQLite
 * assigns it and setLocalId copies it back.
 */
public final class DailySummaryAdapter extends com.raizlabs.android.dbflow.structure.g {

    @Override
    public com.raizlabs.android.dbflow.structure.f a() {
        return newInstance();
    }

    @Override
    public void a(ContentValues values, com.raizlabs.android.dbflow.structure.f model) {
        putValuesWithId(values, (DailySummary) model);
    }

    @Override
    public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
        loadFromCursor(cursor, (DailySummary) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.f model, int startIndex) {
        bindFields(statement, (DailySummary) model, startIndex);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.f model, Number id) {
        setLocalId((DailySummary) model, id);
    }

    @Override
    public com.raizlabs.android.dbflow.e.a.e b(com.raizlabs.android.dbflow.structure.f model) {
        return primaryKeyCondition((DailySummary) model);
    }

    @Override
    public boolean c(com.raizlabs.android.dbflow.structure.f model, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        return exists((DailySummary) model, wrapper);
    }

    public DailySummaryAdapter(com.raizlabs.android.dbflow.config.d databaseHolder, com.raizlabs.android.dbflow.config.c database) {
        super(database);
    }

    @Override
    public final Class<DailySummary> h() {
        return DailySummary.class;
    }

    @Override
    public final String b() {
        return "`DailySummary`";
    }

    /**
     * Receives the id SQLite generated for the inserted row. newId must not be null.
     */
    public final void setLocalId(DailySummary model, Number newId) {
        model.id = newId.longValue();
    }

    /**
     * Writes every column except id; putValuesWithId adds the id first. Each null field is written
     * as an explicit NULL.
     */
    public final void putValues(ContentValues contentValues, DailySummary model) {
        if (model.date != null) {
            contentValues.put(TripProperties.dateProperty.e(), model.date);
        } else {
            contentValues.putNull(TripProperties.dateProperty.e());
        }
        if (model.distance != null) {
            contentValues.put(TripProperties.distanceProperty.e(), model.distance);
        } else {
            contentValues.putNull(TripProperties.distanceProperty.e());
        }
        if (model.avgSpeed != null) {
            contentValues.put(TripProperties.avgSpeedProperty.e(), model.avgSpeed);
        } else {
            contentValues.putNull(TripProperties.avgSpeedProperty.e());
        }
        if (model.maxSpeed != null) {
            contentValues.put(TripProperties.maxSpeedProperty.e(), model.maxSpeed);
        } else {
            contentValues.putNull(TripProperties.maxSpeedProperty.e());
        }
        if (model.timeOn != null) {
            contentValues.put(TripProperties.timeOnProperty.e(), model.timeOn);
        } else {
            contentValues.putNull(TripProperties.timeOnProperty.e());
        }
        if (model.timeOff != null) {
            contentValues.put(TripProperties.timeOffProperty.e(), model.timeOff);
        } else {
            contentValues.putNull(TripProperties.timeOffProperty.e());
        }
        if (model.timeIdle != null) {
            contentValues.put(TripProperties.timeIdleProperty.e(), model.timeIdle);
        } else {
            contentValues.putNull(TripProperties.timeIdleProperty.e());
        }
        // vehicle_id is NULL when there is no vehicle or when its container holds no "id".
        if (model.vehicle != null) {
            if (model.vehicle.e("id") != null) {
                contentValues.put(TripProperties.vehicleIdProperty.e(), model.vehicle.e("id"));
            } else {
                contentValues.putNull(TripProperties.vehicleIdProperty.e());
            }
        } else {
            contentValues.putNull("`vehicle_id`");
        }
    }

    public final void putValuesWithId(ContentValues contentValues, DailySummary model) {
        // A null id is put as an explicit NULL before the remaining columns.
        if (model.id != null) {
            contentValues.put(TripProperties.idProperty.e(), model.id);
        } else {
            contentValues.putNull(TripProperties.idProperty.e());
        }
        putValues(contentValues, model);
    }

    /**
     * Indexes 1 to 8 follow the INSERT column order in f(), which has no id. For example, with
     * start 0, date binds at 1 and vehicle_id at 8.
     */
    public final void bindFields(com.raizlabs.android.dbflow.structure.b.f sqLiteStatement, DailySummary model, int start) {
        if (model.date != null) {
            sqLiteStatement.a(1 + start, model.date.longValue());
        } else {
            sqLiteStatement.a(1 + start);
        }
        if (model.distance != null) {
            sqLiteStatement.a(2 + start, model.distance.doubleValue());
        } else {
            sqLiteStatement.a(2 + start);
        }
        if (model.avgSpeed != null) {
            sqLiteStatement.a(3 + start, model.avgSpeed.doubleValue());
        } else {
            sqLiteStatement.a(3 + start);
        }
        if (model.maxSpeed != null) {
            sqLiteStatement.a(4 + start, model.maxSpeed.doubleValue());
        } else {
            sqLiteStatement.a(4 + start);
        }
        if (model.timeOn != null) {
            sqLiteStatement.a(5 + start, model.timeOn.intValue());
        } else {
            sqLiteStatement.a(5 + start);
        }
        if (model.timeOff != null) {
            sqLiteStatement.a(6 + start, model.timeOff.intValue());
        } else {
            sqLiteStatement.a(6 + start);
        }
        if (model.timeIdle != null) {
            sqLiteStatement.a(7 + start, model.timeIdle.intValue());
        } else {
            sqLiteStatement.a(7 + start);
        }
        if (model.vehicle != null) {
            if (model.vehicle.e("id") != null) {
                sqLiteStatement.a(8 + start, model.vehicle.e("id").longValue());
            } else {
                sqLiteStatement.a(8 + start);
            }
        } else {
            sqLiteStatement.a(8 + start);
        }
    }

    @Override
    public final String f() {
        // The column order must stay in step with bindFields. Because id is absent, the row gets a
        // generated key.
        return "INSERT INTO `DailySummary`(`date`,`distance`,`avgSpeed`,`maxSpeed`,`timeOn`,`timeOff`,`timeIdle`,`vehicle_id`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // vehicle_id references the Vehicle table's id. The table name comes from FlowManager, so
        // it follows Vehicle's own mapping.
        return "CREATE TABLE IF NOT EXISTS `DailySummary`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`date` INTEGER,`distance` REAL,`avgSpeed` REAL,`maxSpeed` REAL,`timeOn` INTEGER,`timeOff` INTEGER,`timeIdle` INTEGER,`vehicle_id` INTEGER, FOREIGN KEY(`vehicle_id`) REFERENCES " + FlowManager.a(Vehicle.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Absent or NULL columns set their field to null, except vehicle.
     */
    public final void loadFromCursor(Cursor cursor, DailySummary model) {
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
        int index_vehicle_id = cursor.getColumnIndex("vehicle_id");
        // When vehicle_id is absent or NULL, vehicle keeps whatever value the model already had.
        // Otherwise only the key is loaded into a container, not the Vehicle row itself.
        if (index_vehicle_id != -1 && !cursor.isNull(index_vehicle_id)) {
            com.raizlabs.android.dbflow.structure.a.b foreignKeyContainervehicle = new com.raizlabs.android.dbflow.structure.a.b<>(Vehicle.class);
            foreignKeyContainervehicle.a("id", Long.valueOf(cursor.getLong(index_vehicle_id)));
            model.vehicle = foreignKeyContainervehicle;
        }
    }

    // Rows without a positive id are still looked up by their (null) key
    public final boolean exists(DailySummary model, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        // An id of zero or below returns false without running the count query.
        return ((model.id != null
                && model.id > 0)
                || (model.id == null))
                && new com.raizlabs.android.dbflow.e.a.p(com.raizlabs.android.dbflow.e.a.k.a(new com.raizlabs.android.dbflow.e.a.a.b[0]))
                .a(DailySummary.class)
                .a(new com.raizlabs.android.dbflow.e.a.n[]{primaryKeyCondition(model)})
                .c(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.e.a.e primaryKeyCondition(DailySummary model) {
        com.raizlabs.android.dbflow.e.a.e clause = com.raizlabs.android.dbflow.e.a.e.h();
        clause.b(TripProperties.idProperty.a(model.id));
        return clause;
    }

    public final DailySummary newInstance() {
        return new DailySummary();
    }
}
