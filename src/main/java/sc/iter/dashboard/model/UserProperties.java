/*
 * Declares one typed DBFlow Property per column of the `User` table, so queries such as
 * UserAdapter's key condition and its ContentValues keys name columns without raw strings.
 */
package sc.iter.dashboard.model;

/**
 * Holds the {@link UserAccount} properties to be used in query language.
 */
@SuppressWarnings("unused")
public final class UserProperties {

    /**
     * An anonymous PropertyConverter subclass with an empty body, so it keeps all inherited
     * behaviour.
     */
    public static final com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {
    };
    /**
     * Column names here follow the table, not the UserAccount fields. They must match the
     * adapter's CREATE TABLE: token holds authToken.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> name = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "name");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> login = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "login");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> password = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "password");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> token = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "token");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> pushToken = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "pushToken");
    /**
     * Typed as Boolean, though UserAdapter writes this column as the integers 1 and 0.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Boolean> blockVehicles = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "blockVehicles");
    /**
     * Names the company_id column, which holds company.id and is the foreign key to the Company
     * table; UserAdapter reads it to fetch the linked Company.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> companyId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(UserAccount.class, "company_id");
}
