/*
 * Maps Company objects to the `Company` table for DBFlow. The overrides taking a generic Model
 * cast it to Company and forward to the typed helpers below, so any other model type fails with
 * ClassCastException. putValues fills ContentValues, and bindFields fills the prepared INSERT in
 * the column order of getInsertStatementQuery. loadFromCursor reads a row back, and
 * primaryKeyCondition builds the id match used by exists and getPrimaryConditionClause.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

public final class CompanyAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {

    @Override
    public void bindToContentValues(ContentValues values, com.raizlabs.android.dbflow.structure.Model model) {
        putValuesWithId(values, (Company) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        loadFromCursor(cursor, (Company) model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int startIndex) {
        bindFields(statement, (Company) model, startIndex);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
        return primaryKeyCondition((Company) model);
    }

    @Override
    public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return exists((Company) model, wrapper);
    }

    public CompanyAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

    @Override
    public final Class<Company> getModelClass() {
        return Company.class;
    }

    @Override
    public final String getTableName() {
        // Backtick quoting lets the name be used as-is inside the SQL strings built from it.
        return "`Company`";
    }

    public final void putValues(ContentValues contentValues, Company model) {
        // Each field writes its value or an explicit NULL, so all five column keys are always
        // present and an update clears columns whose model field is null.
        if (model.id != null) {
            contentValues.put(CompanyProperties.idProperty.getCursorKey(), model.id);
        } else {
            contentValues.putNull(CompanyProperties.idProperty.getCursorKey());
        }
        if (model.name != null) {
            contentValues.put(CompanyProperties.nameProperty.getCursorKey(), model.name);
        } else {
            contentValues.putNull(CompanyProperties.nameProperty.getCursorKey());
        }
        if (model.email != null) {
            contentValues.put(CompanyProperties.emailProperty.getCursorKey(), model.email);
        } else {
            contentValues.putNull(CompanyProperties.emailProperty.getCursorKey());
        }
        if (model.phone != null) {
            contentValues.put(CompanyProperties.phoneProperty.getCursorKey(), model.phone);
        } else {
            contentValues.putNull(CompanyProperties.phoneProperty.getCursorKey());
        }
        if (model.logo != null) {
            contentValues.put(CompanyProperties.logoProperty.getCursorKey(), model.logo);
        } else {
            contentValues.putNull(CompanyProperties.logoProperty.getCursorKey());
        }
    }

    /**
     * The id here is not generated by the database, so putValues already writes it and nothing
     * extra is needed, unlike DailySummaryAdapter, where id is added separately.
     */
    public final void putValuesWithId(ContentValues contentValues, Company model) {
        putValues(contentValues, model);
    }

    /**
     * Indexes 1 to 5 follow the column order of the INSERT in getInsertStatementQuery(), and start shifts them. For
     * example, with start 0, id binds at 1 and logo at 5. A null field binds SQL NULL.
     */
    public final void bindFields(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Company model, int start) {
        if (model.id != null) {
            sqLiteStatement.bindLong(1 + start, model.id.longValue());
        } else {
            sqLiteStatement.bindNull(1 + start);
        }
        if (model.name != null) {
            sqLiteStatement.bindString(2 + start, model.name);
        } else {
            sqLiteStatement.bindNull(2 + start);
        }
        if (model.email != null) {
            sqLiteStatement.bindString(3 + start, model.email);
        } else {
            sqLiteStatement.bindNull(3 + start);
        }
        if (model.phone != null) {
            sqLiteStatement.bindString(4 + start, model.phone);
        } else {
            sqLiteStatement.bindNull(4 + start);
        }
        if (model.logo != null) {
            sqLiteStatement.bindString(5 + start, model.logo);
        } else {
            sqLiteStatement.bindNull(5 + start);
        }
    }

    @Override
    public final String getInsertStatementQuery() {
        // Its five placeholders must stay in the order bindFields uses; a new column has to be
        // added here and in bindFields, putValues, loadFromCursor and getCreationQuery together.
        return "INSERT INTO `Company`(`id`,`name`,`email`,`phone`,`logo`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // id is a plain INTEGER PRIMARY KEY, not AUTOINCREMENT, so ids normally come from the
        // JSON; SQLite would still assign a rowid if a NULL id were inserted.
        return "CREATE TABLE IF NOT EXISTS `Company`(`id` INTEGER,`name` TEXT,`email` TEXT,`phone` TEXT,`logo` TEXT, PRIMARY KEY(`id`));";
    }

    public final void loadFromCursor(Cursor cursor, Company model) {
        // getColumnIndex returns -1 when the cursor lacks the column, as with a query selecting
        // only some columns; the field is then set to null, the same as for a stored NULL.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = null;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_email = cursor.getColumnIndex("email");
        if (index_email != -1 && !cursor.isNull(index_email)) {
            model.email = cursor.getString(index_email);
        } else {
            model.email = null;
        }
        int index_phone = cursor.getColumnIndex("phone");
        if (index_phone != -1 && !cursor.isNull(index_phone)) {
            model.phone = cursor.getString(index_phone);
        } else {
            model.phone = null;
        }
        int index_logo = cursor.getColumnIndex("logo");
        if (index_logo != -1 && !cursor.isNull(index_logo)) {
            model.logo = cursor.getString(index_logo);
        } else {
            model.logo = null;
        }
    }

    public final boolean exists(Company model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        // Runs SELECT COUNT on the primary key condition and reports true for any count above 0,
        // so the row's other columns are not compared.
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count())
                .from(Company.class)
                .where(primaryKeyCondition(model))
                .count(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(Company model) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup clause = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        // id alone forms the key, so the group holds a single equality term.
        clause.and(CompanyProperties.idProperty.eq(model.id));
        return clause;
    }

    public final Company newInstance() {
        // Gives a blank Company for loadFromCursor to fill when rows are read.
        return new Company();
    }
}
