package sc.iter.dashboard.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps Company to the `Company` table. The id is not AUTOINCREMENT and is written by the INSERT,
 * so its value always comes from the model.
 */
public final class CompanyAdapter extends com.raizlabs.android.dbflow.structure.g {

    @Override
    public com.raizlabs.android.dbflow.structure.f a() {
        return newInstance();
    }

    @Override
    public void a(ContentValues values, com.raizlabs.android.dbflow.structure.f model) {
        putValuesWithId(values, (Company) model);
    }

    @Override
    public void a(Cursor cursor, com.raizlabs.android.dbflow.structure.f model) {
        loadFromCursor(cursor, (Company) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.b.f statement, com.raizlabs.android.dbflow.structure.f model, int startIndex) {
        bindFields(statement, (Company) model, startIndex);
    }

    @Override
    public com.raizlabs.android.dbflow.e.a.e b(com.raizlabs.android.dbflow.structure.f model) {
        return primaryKeyCondition((Company) model);
    }

    @Override
    public boolean c(com.raizlabs.android.dbflow.structure.f model, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        return exists((Company) model, wrapper);
    }

    public CompanyAdapter(com.raizlabs.android.dbflow.config.d databaseHolder, com.raizlabs.android.dbflow.config.c database) {
        super(database);
    }

    @Override
    public final Class<Company> h() {
        return Company.class;
    }

    @Override
    public final String b() {
        return "`Company`";
    }

    /**
     * A null field is written as an explicit NULL rather than left out, so the values always name
     * all five columns.
     */
    public final void putValues(ContentValues contentValues, Company model) {
        if (model.id != null) {
            contentValues.put(CompanyCondition.idProperty.e(), model.id);
        } else {
            contentValues.putNull(CompanyCondition.idProperty.e());
        }
        if (model.name != null) {
            contentValues.put(CompanyCondition.nameProperty.e(), model.name);
        } else {
            contentValues.putNull(CompanyCondition.nameProperty.e());
        }
        if (model.email != null) {
            contentValues.put(CompanyCondition.emailProperty.e(), model.email);
        } else {
            contentValues.putNull(CompanyCondition.emailProperty.e());
        }
        if (model.phone != null) {
            contentValues.put(CompanyCondition.phoneProperty.e(), model.phone);
        } else {
            contentValues.putNull(CompanyCondition.phoneProperty.e());
        }
        if (model.logo != null) {
            contentValues.put(CompanyCondition.logoProperty.e(), model.logo);
        } else {
            contentValues.putNull(CompanyCondition.logoProperty.e());
        }
    }

    /**
     * Same as putValues because id is an ordinary written column here. DailySummaryAdapter instead
     * adds the id only in this variant.
     */
    public final void putValuesWithId(ContentValues contentValues, Company model) {
        putValues(contentValues, model);
    }

    /**
     * Indexes 1 to 5 follow the column order of the INSERT in f(), and start shifts them. For
     * example, with start 0, id binds at 1 and logo at 5. A null field binds SQL NULL.
     */
    public final void bindFields(com.raizlabs.android.dbflow.structure.b.f sqLiteStatement, Company model, int start) {
        if (model.id != null) {
            sqLiteStatement.a(1 + start, model.id.longValue());
        } else {
            sqLiteStatement.a(1 + start);
        }
        if (model.name != null) {
            sqLiteStatement.a(2 + start, model.name);
        } else {
            sqLiteStatement.a(2 + start);
        }
        if (model.email != null) {
            sqLiteStatement.a(3 + start, model.email);
        } else {
            sqLiteStatement.a(3 + start);
        }
        if (model.phone != null) {
            sqLiteStatement.a(4 + start, model.phone);
        } else {
            sqLiteStatement.a(4 + start);
        }
        if (model.logo != null) {
            sqLiteStatement.a(5 + start, model.logo);
        } else {
            sqLiteStatement.a(5 + start);
        }
    }

    @Override
    public final String f() {
        // The column order must stay in step with bindFields.
        return "INSERT INTO `Company`(`id`,`name`,`email`,`phone`,`logo`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String e() {
        return "CREATE TABLE IF NOT EXISTS `Company`(`id` INTEGER,`name` TEXT,`email` TEXT,`phone` TEXT,`logo` TEXT, PRIMARY KEY(`id`));";
    }

    /**
     * A column absent from the cursor (index -1) or holding NULL sets the field to null. This
     * leaves no value from an earlier row on a reused model.
     */
    public final void loadFromCursor(Cursor cursor, Company model) {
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

    /**
     * True when at least one row has the model's id.
     */
    public final boolean exists(Company model, com.raizlabs.android.dbflow.structure.b.g wrapper) {
        return new com.raizlabs.android.dbflow.e.a.p(com.raizlabs.android.dbflow.e.a.k.a(new com.raizlabs.android.dbflow.e.a.a.b[0]))
                .a(Company.class)
                .a(new com.raizlabs.android.dbflow.e.a.n[]{primaryKeyCondition(model)})
                .c(wrapper) > 0;
    }

    public final com.raizlabs.android.dbflow.e.a.e primaryKeyCondition(Company model) {
        com.raizlabs.android.dbflow.e.a.e clause = com.raizlabs.android.dbflow.e.a.e.h();
        clause.b(CompanyCondition.idProperty.a(model.id));
        return clause;
    }

    public final Company newInstance() {
        return new Company();
    }
}
