/*
 * Converts UserAccount objects to and from rows of the `User` table for DBFlow: the generic
 * overrides cast each Model to UserAccount and hand it to typed helpers, which fill ContentValues,
 * bind insert placeholders by position, and read a Cursor back into an existing instance. Column
 * keys come from UserProperties, and the insert SQL and the binding order must be changed
 * together. Reading a row also queries the Company table to rebuild the company reference from the
 * stored id. The primary key is id alone, used both for the WHERE clause and for the existence
 * count.
 */
package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Maps UserAccount to the `User` table. Some field names differ from their columns:
 * username→login, authToken→token, company.id→company_id.
 */
public final
class UserAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Returns a fresh, empty UserAccount that loadFromCursor can then fill.
     */
    @Override
    public com.raizlabs.android.dbflow.structure.Model newInstance() {
        return newModel();
    }

    /**
     * The cast means any other Model type fails with ClassCastException, here and in the overrides
     * below.
     */
    @Override
    public void bindToContentValues(ContentValues contentValues, com.raizlabs.android.dbflow.structure.Model model) {
        putValues(contentValues, (UserAccount) model);
    }

    @Override
    public void loadFromCursor(Cursor cursor, com.raizlabs.android.dbflow.structure.Model model) {
        loadFromCursor(cursor, (UserAccount) model);
    }

    /**
     * i is the offset of the first placeholder; bindToStatement adds 1 to 8 to it.
     */
    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, com.raizlabs.android.dbflow.structure.Model model, int i) {
        bindToStatement(statement, (UserAccount) model, i);
    }

    @Override
    public com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(com.raizlabs.android.dbflow.structure.Model model) {
        return primaryKeyCondition((UserAccount) model);
    }

    @Override
    public boolean exists(com.raizlabs.android.dbflow.structure.Model model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return existsInDb((UserAccount) model, wrapper);
    }

    @Override
    public final Class<UserAccount> getModelClass() {
        return UserAccount.class;
    }

    /**
     * Returned with backquotes, matching the quoted name in the insert and creation SQL.
     */
    @Override
    public final String getTableName() {
        return "`User`";
    }

    /**
     * Every nullable field writes an explicit null rather than being left out, so an update clears
     * a column whose field is now null instead of keeping its old value.
     */
    public final void bindValues(ContentValues contentValues,
                                 UserAccount userAccount) {
        if (userAccount.userId != null) {
            contentValues.put(UserProperties.id.getCursorKey(), userAccount.userId);
        } else {
            contentValues.putNull(UserProperties.id.getCursorKey());
        }
        if (userAccount.name != null) {
            contentValues.put(UserProperties.name.getCursorKey(), userAccount.name);
        } else {
            contentValues.putNull(UserProperties.name.getCursorKey());
        }
        if (userAccount.username != null) {
            contentValues.put(UserProperties.login.getCursorKey(), userAccount.username);
        } else {
            contentValues.putNull(UserProperties.login.getCursorKey());
        }
        if (userAccount.password != null) {
            contentValues.put(UserProperties.password.getCursorKey(), userAccount.password);
        } else {
            contentValues.putNull(UserProperties.password.getCursorKey());
        }
        if (userAccount.authToken != null) {
            contentValues.put(UserProperties.token.getCursorKey(), userAccount.authToken);
        } else {
            contentValues.putNull(UserProperties.token.getCursorKey());
        }
        if (userAccount.pushToken != null) {
            contentValues.put(UserProperties.pushToken.getCursorKey(), userAccount.pushToken);
        } else {
            contentValues.putNull(UserProperties.pushToken.getCursorKey());
        }
        // blockVehicles is a primitive, so it is always written, as 1 for true and 0 for false.
        contentValues.put(UserProperties.blockVehicles.getCursorKey(), userAccount.blockVehicles ? 1 : 0);
        // A missing company and a company without an id both store a null company_id.
        if (userAccount.company != null) {
            if (userAccount.company.id != null) {
                contentValues.put(UserProperties.companyId.getCursorKey(), userAccount.company.id);
            } else {
                contentValues.putNull(UserProperties.companyId.getCursorKey());
            }
        } else {
            contentValues.putNull("`company_id`");
        }
    }

    /**
     * Only forwards to bindValues; the ContentValues override above goes through this.
     */
    public final void putValues(ContentValues contentValues,
                                UserAccount userAccount) {
        bindValues(contentValues, userAccount);
    }

    /**
     * i is the offset before the first placeholder. Positions i+1..i+8 must follow the column
     * order of the INSERT in getInsertStatementQuery(). The one-argument call is used for null fields.
     */
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement,
                                      UserAccount userAccount, int i) {
        if (userAccount.userId != null) {
            statement.bindLong(i + 1, userAccount.userId.longValue());
        } else {
            statement.bindNull(i + 1);
        }
        if (userAccount.name != null) {
            statement.bindString(i + 2, userAccount.name);
        } else {
            statement.bindNull(i + 2);
        }
        if (userAccount.username != null) {
            statement.bindString(i + 3, userAccount.username);
        } else {
            statement.bindNull(i + 3);
        }
        if (userAccount.password != null) {
            statement.bindString(i + 4, userAccount.password);
        } else {
            statement.bindNull(i + 4);
        }
        if (userAccount.authToken != null) {
            statement.bindString(i + 5, userAccount.authToken);
        } else {
            statement.bindNull(i + 5);
        }
        if (userAccount.pushToken != null) {
            statement.bindString(i + 6, userAccount.pushToken);
        } else {
            statement.bindNull(i + 6);
        }
        // Position i+7 always gets 1 or 0; with i = 0 the eight values fill placeholders 1 to 8 in
        // the order id, name, login, password, token, pushToken, blockVehicles, company_id.
        statement.bindLong(i + 7, userAccount.blockVehicles ? 1L : 0L);
        if (userAccount.company != null) {
            if (userAccount.company.id != null) {
                statement.bindLong(i + 8, userAccount.company.id.longValue());
            } else {
                statement.bindNull(i + 8);
            }
        } else {
            statement.bindNull(i + 8);
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final String getInsertStatementQuery() {
        // Column order here fixes the positions used by bindToStatement.
        return "INSERT INTO `User`(`id`,`name`,`login`,`password`,`token`,`pushToken`,`blockVehicles`,`company_id`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final String getCreationQuery() {
        // id is the primary key, and company_id refers to the id column of the table FlowManager
        // maps Company to; NO ACTION means updates or deletes of a company are not carried over to
        // its users. IF NOT EXISTS leaves an existing table as it is.
        return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER,`name` TEXT,`login` TEXT,`password` TEXT,`token` TEXT,`pushToken` TEXT,`blockVehicles` INTEGER,`company_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`company_id`) REFERENCES " + FlowManager.getTableName(Company.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Looks up each column by name, so the cursor may hold any subset in any order; a column that
     * is missing or SQL NULL sets its field to null, and blockVehicles to false.
     */
    public final void loadFromCursor(Cursor cursor,
                                     UserAccount userAccount) {
        int i;
        i = cursor.getColumnIndex("id");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.userId = cursor.getLong(i);
        } else {
            userAccount.userId = null;
        }
        i = cursor.getColumnIndex("name");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.name = cursor.getString(i);
        } else {
            userAccount.name = null;
        }
        i = cursor.getColumnIndex("login");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.username = cursor.getString(i);
        } else {
            userAccount.username = null;
        }
        i = cursor.getColumnIndex("password");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.password = cursor.getString(i);
        } else {
            userAccount.password = null;
        }
        i = cursor.getColumnIndex("token");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.authToken = cursor.getString(i);
        } else {
            userAccount.authToken = null;
        }
        i = cursor.getColumnIndex("pushToken");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.pushToken = cursor.getString(i);
        } else {
            userAccount.pushToken = null;
        }
        i = cursor.getColumnIndex("blockVehicles");
        if (i != -1 && !cursor.isNull(i)) {
            // Only a stored 1 reads as true; 0 or any other number reads as false.
            userAccount.blockVehicles = cursor.getInt(i) == 1;
        } else {
            userAccount.blockVehicles = false;
        }

        // Unlike the other fields, company is left as it was when company_id is missing or null.
        i = cursor.getColumnIndex("company_id");
        if (i != -1 && !cursor.isNull(i)) {
            // Runs a separate query for each loaded user; querySingle gives null when no Company
            // has that id, and that null becomes the company.
            userAccount.company = new com.raizlabs.android.dbflow.sql.language.Select().from(Company.class).where().and(CompanyProperties.idProperty.eq(cursor.getLong(i))).querySingle();
        }
    }

    /**
     * Counts rows whose id equals the account's userId, using the given wrapper; any count above
     * zero means the row exists.
     */
    public final boolean existsInDb(UserAccount userAccount, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
        return new com.raizlabs.android.dbflow.sql.language.Select(com.raizlabs.android.dbflow.sql.language.Method.count()).from(UserAccount.class).where(primaryKeyCondition(userAccount)).count(wrapper) > 0;
    }

    /**
     * Builds a clause on id only, used by existsInDb and returned through
     * getPrimaryConditionClause.
     */
    public final com.raizlabs.android.dbflow.sql.language.ConditionGroup primaryKeyCondition(UserAccount userAccount) {
        com.raizlabs.android.dbflow.sql.language.ConditionGroup condition = com.raizlabs.android.dbflow.sql.language.ConditionGroup.clause();
        condition.and(UserProperties.id.eq(userAccount.userId));
        return condition;
    }

    public final UserAccount newModel() {
        return new UserAccount();
    }

    /**
     * Passes only the database definition to the superclass.
     */
    public UserAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition database) {
        super(database);
    }

}
