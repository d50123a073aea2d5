/*
 * Converts EventType objects to and from rows of the EventType table. The untyped overrides cast
 * the model and forward to typed helpers: putValues and bindFields write type, name, ringtoneUri
 * and ringtoneName, and loadFromCursor reads them back. setLocalId records the id the database
 * assigns on insert. Rows are matched by local id only, and the table has no unique key on type.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps EventType to the `EventType` table. The column order in bindFields must match the INSERT in
 * getInsertStatementQuery().
 */
public final class EventTypeAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    /**
     * databaseHolder is not used; only the definition reaches the base class.
     */
    public EventTypeAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    // Untyped adapter entry points, forwarding to the typed methods below.
    @Override
    public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
        // ContentValues writes carry the id column as well as the data columns.
        putValuesWithId(values, (EventType) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        loadFromCursor(cursor, (EventType) model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int start) {
        bindFields(statement, (EventType) model, start);
    }

    @Override
    public void updateAutoIncrement(com.raizlabs.android.dbflow.structure.Model model, Number id) {
        // Called with the generated row id after an insert; that id then becomes the identity used
        // by primaryKeyCondition.
        setLocalId((EventType) model, id);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
        return primaryKeyCondition((EventType) model);
    }

    @Override
    public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return exists((EventType) model, wrapper);
    }

    @Override
    public final Class<EventType> getModelClass() {
        return EventType.class;
    }

    @Override
    public final String getTableName() {
        return "`EventType`";
    }

    public final void setLocalId(EventType model, Number id) {
        model.localId = id.longValue();
    }

    /**
     * Every data column is written, with nulls as explicit NULL, so an update replaces the stored
     * ringtone title even when it is now null.
     */
    public final void putValues(ContentValues values, EventType model) {
        if (model.type != null) {
            values.put(EventTypeProperties.typeProperty.getCursorKey(), model.type);
        } else {
            values.putNull(EventTypeProperties.typeProperty.getCursorKey());
        }
        if (model.name != null) {
            values.put(EventTypeProperties.nameProperty.getCursorKey(), model.name);
        } else {
            values.putNull(EventTypeProperties.nameProperty.getCursorKey());
        }
        if (model.ringtoneUri != null) {
            values.put(EventTypeProperties.ringtoneUriProperty.getCursorKey(), model.ringtoneUri);
        } else {
            values.putNull(EventTypeProperties.ringtoneUriProperty.getCursorKey());
        }
        if (model.ringtoneName != null) {
            values.put(EventTypeProperties.ringtoneNameProperty.getCursorKey(), model.ringtoneName);
        } else {
            values.putNull(EventTypeProperties.ringtoneNameProperty.getCursorKey());
        }
    }

    public final void putValuesWithId(ContentValues values, EventType model) {
        // A model not yet saved has a null localId and writes NULL into id.
        if (model.localId != null) {
            values.put(EventTypeProperties.idProperty.getCursorKey(), model.localId);
        } else {
            values.putNull(EventTypeProperties.idProperty.getCursorKey());
        }
        putValues(values, model);
    }

    /**
     * Parameters count from start: type at start+1 through ringtoneName at start+4, the same order
     * as the column list in getInsertStatementQuery(). With start 0, ringtoneName binds to index 4.
     */
    public final void bindFields(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, EventType model, int start) {
        if (model.type != null) {
            statement.bindString(start + 1, model.type);
        } else {
            statement.bindNull(start + 1);
        }
        if (model.name != null) {
            statement.bindString(start + 2, model.name);
        } else {
            statement.bindNull(start + 2);
        }
        if (model.ringtoneUri != null) {
            statement.bindString(start + 3, model.ringtoneUri);
        } else {
            statement.bindNull(start + 3);
        }
        if (model.ringtoneName != null) {
            statement.bindString(start + 4, model.ringtoneName);
        } else {
            statement.bindNull(start + 4);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // The id column is omitted so that AUTOINCREMENT fills it; the four placeholders pair with
        // start+1 to start+4 in bindFields.
        return "INSERT INTO `EventType`(`type`,`name`,`ringtoneUri`,`ringtoneName`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // type carries no UNIQUE constraint, so duplicate codes are kept out by EventType.fromJson
        // loading the existing row before it saves.
        return "CREATE TABLE IF NOT EXISTS `EventType`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`type` TEXT,`name` TEXT,`ringtoneUri` TEXT,`ringtoneName` TEXT);";
    }

    public final void loadFromCursor(Cursor cursor, EventType model) {
        // A column index of -1 means the cursor lacks that column; the field is then set to null
        // just as for a NULL value, so a partial projection clears the fields it does not select.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.localId = cursor.getLong(index_id);
        } else {
            model.localId = null;
        }
        int index_type = cursor.getColumnIndex("type");
        if (index_type != -1 && !cursor.isNull(index_type)) {
            model.type = cursor.getString(index_type);
        } else {
            model.type = null;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_ringtoneUri = cursor.getColumnIndex("ringtoneUri");
        if (index_ringtoneUri != -1 && !cursor.isNull(index_ringtoneUri)) {
            model.ringtoneUri = cursor.getString(index_ringtoneUri);
        } else {
            model.ringtoneUri = null;
        }
        int index_ringtoneName = cursor.getColumnIndex("ringtoneName");
        if (index_ringtoneName != -1 && !cursor.isNull(index_ringtoneName)) {
            model.ringtoneName = cursor.getString(index_ringtoneName);
        } else {
            model.ringtoneName = null;
        }
    }

    /**
     * The localId test passes for null and for any positive id. Only zero or negative ids return
     * false without running the query. Otherwise the result of count(wrapper) for the id condition
     * must exceed zero.
     */
    public final boolean exists(EventType model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // For example, localId 12 runs SELECT COUNT with id = 12 and returns true for a count of
        // 1, while localId -3 returns false at once.
        return ((model.localId != null && model.localId > 0) || model.localId == null) && new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count()).from(EventType.class).where(primaryKeyCondition(model)).count(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(EventType model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // The type code plays no part in updates or deletes; only localId does.
        clause.and(EventTypeProperties.idProperty.eq(model.localId));
        return clause;
    }

    public final EventType newInstance() {
        // The no-arg constructor skips the ringtone lookup, so rows built from cursors get their
        // sound only from the stored columns.
        return new EventType();
    }
}
