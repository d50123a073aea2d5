package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Maps UserAccount to the `User` table. Several field names differ from their columns:
 * username→login, domain→password, role→token, token→pushToken, settings.id→company_id.
 */
public final
class UserAdapter extends com.raizlabs.android.dbflow.structure.g {
    @Override
    public com.raizlabs.android.dbflow.structure.f a() {
        return newModel();
    }

    @Override
    public void a(ContentValues contentValues, com.raizlabs.android.dbflow.structure.f model) {
        putValues(contentValues, (UserAccount) model);
    }

    @Override
    public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
        loadFromCursor(cursor, (UserAccount) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.f model, int i) {
        bindToStatement(statement, (UserAccount) model, i);
    }

    @Override
    public com.raizlabs.android.dbflow.e.a.e b(com.raizlabs.android.dbflow.structure.f model) {
        return primaryKeyCondition((UserAccount) model);
    }

    @Override
    public boolean c(com.raizlabs.android.dbflow.structure.f model, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        return existsInDb((UserAccount) model, wrapper);
    }

    @Override
    public final Class<UserAccount> h() {
        return UserAccount.class;
    }

    @Override
    public final String b() {
        return "`User`";
    }

    /**
     * Null fields are stored as SQL NULL. blockVehicles is stored as 1 or 0, and a null settings
     * yields a null company_id.
     */
    public final void bindValues(ContentValues contentValues,
                                 UserAccount userAccount) {
        if (userAccount.userId != null) {
            contentValues.put(UserProperties.id.e(), userAccount.userId);
        } else {
            contentValues.putNull(UserProperties.id.e());
        }
        if (userAccount.name != null) {
            contentValues.put(UserProperties.name.e(), userAccount.name);
        } else {
            contentValues.putNull(UserProperties.name.e());
        }
        if (userAccount.username != null) {
            contentValues.put(UserProperties.login.e(), userAccount.username);
        } else {
            contentValues.putNull(UserProperties.login.e());
        }
        if (userAccount.domain != null) {
            contentValues.put(UserProperties.password.e(), userAccount.domain);
        } else {
            contentValues.putNull(UserProperties.password.e());
        }
        if (userAccount.role != null) {
            contentValues.put(UserProperties.token.e(), userAccount.role);
        } else {
            contentValues.putNull(UserProperties.token.e());
        }
        if (userAccount.token != null) {
            contentValues.put(UserProperties.pushToken.e(), userAccount.token);
        } else {
            contentValues.putNull(UserProperties.pushToken.e());
        }
        contentValues.put(UserProperties.blockVehicles.e(), userAccount.blockVehicles ? 1 : 0);
        if (userAccount.settings != null) {
            if (userAccount.settings.id != null) {
                contentValues.put(UserProperties.companyId.e(), userAccount.settings.id);
            } else {
                contentValues.putNull(UserProperties.companyId.e());
            }
        } else {
            contentValues.putNull("`company_id`");
        }
    }

    public final void putValues(ContentValues contentValues,
                                UserAccount userAccount) {
        bindValues(contentValues, userAccount);
    }

    /**
     * i is the offset before the first placeholder. Positions i+1..i+8 must follow the column
     * order of the INSERT in f(). The one-argument call is used for null fields.
     */
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.b.f statement,
                                      UserAccount userAccount, int i) {
        if (userAccount.userId != null) {
            statement.a(i + 1, userAccount.userId.longValue());
        } else {
            statement.a(i + 1);
        }
        if (userAccount.name != null) {
            statement.a(i + 2, userAccount.name);
        } else {
            statement.a(i + 2);
        }
        if (userAccount.username != null) {
            statement.a(i + 3, userAccount.username);
        } else {
            statement.a(i + 3);
        }
        if (userAccount.domain != null) {
            statement.a(i + 4, userAccount.domain);
        } else {
            statement.a(i + 4);
        }
        if (userAccount.role != null) {
            statement.a(i + 5, userAccount.role);
        } else {
            statement.a(i + 5);
        }
        if (userAccount.token != null) {
            statement.a(i + 6, userAccount.token);
        } else {
            statement.a(i + 6);
        }
        // Stored as 1L/0L, matching the 1/0 written by bindValues.
        statement.a(i + 7, userAccount.blockVehicles ? 1L : 0L);
        if (userAccount.settings != null) {
            if (userAccount.settings.id != null) {
                statement.a(i + 8, userAccount.settings.id.longValue());
            } else {
                statement.a(i + 8);
            }
        } else {
            statement.a(i + 8);
        }
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final String f() {
        // This column order fixes the bind positions used by bindToStatement.
        return "INSERT INTO `User`(`id`,`name`,`login`,`password`,`token`,`pushToken`,`blockVehicles`,`company_id`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    @SuppressWarnings("WeakerAccess")
    public final String e() {
        // id is the primary key. company_id references Company's table with no cascading on update
        // or delete.
        return "CREATE TABLE IF NOT EXISTS `User`(`id` INTEGER,`name` TEXT,`login` TEXT,`password` TEXT,`token` TEXT,`pushToken` TEXT,`blockVehicles` INTEGER,`company_id` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`company_id`) REFERENCES " + FlowManager.a(Company.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    /**
     * Columns are found by name. A column that is absent (index -1) or NULL clears the matching
     * field, and blockVehicles falls back to false.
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
            userAccount.domain = cursor.getString(i);
        } else {
            userAccount.domain = null;
        }
        i = cursor.getColumnIndex("token");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.role = cursor.getString(i);
        } else {
            userAccount.role = null;
        }
        i = cursor.getColumnIndex("pushToken");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.token = cursor.getString(i);
        } else {
            userAccount.token = null;
        }
        i = cursor.getColumnIndex("blockVehicles");
        if (i != -1 && !cursor.isNull(i)) {
            // Only the value 1 reads as true; any other integer reads as false.
            userAccount.blockVehicles = cursor.getInt(i) == 1;
        } else {
            userAccount.blockVehicles = false;
        }

        // Unlike the other fields, settings is left untouched when company_id is missing or NULL.
        // When it is present, each row issues its own Company query.
        i = cursor.getColumnIndex("company_id");
        if (i != -1 && !cursor.isNull(i)) {
            userAccount.settings = new com.raizlabs.android.dbflow.e.a.p().a(Company.class).f().a(CompanyCondition.idProperty.a(cursor.getLong(i))).c();
        }
    }

    /**
     * True when at least one row matches the primary-key condition.
     */
    public final boolean existsInDb(UserAccount userAccount, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        return new com.raizlabs.android.dbflow.e.a.p(com.raizlabs.android.dbflow.e.a.k.a()).a(UserAccount.class).a(primaryKeyCondition(userAccount)).c(wrapper) > 0;
    }

    /**
     * The condition uses the id alone, so userId must be set before looking up or updating a row.
     */
    public final com.raizlabs.android.dbflow.e.a.e primaryKeyCondition(UserAccount userAccount) {
        com.raizlabs.android.dbflow.e.a.e condition = com.raizlabs.android.dbflow.e.a.e.h();
        condition.b(UserProperties.id.a(userAccount.userId));
        return condition;
    }

    public final UserAccount newModel() {
        return new UserAccount();
    }

    public UserAdapter(com.raizlabs.android.dbflow.config.d databaseHolder, com.raizlabs.android.dbflow.config.c database) {
        super(database);
    }

}
