/*
 * Static column handles for the `Company` table, each pairing Company.class with one column name.
 * They are used to build conditions such as the id lookup in VehicleContainerAdapter's cursor
 * reader.
 */
package sc.iter.dashboard.model;

public final class CompanyProperties {

    /**
     * An anonymous subclass with an empty body, so it behaves exactly like the base
     * PropertyConverter.
     */
    public final static com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new com.raizlabs.android.dbflow.runtime.BaseContentProvider.PropertyConverter() {
    };
    /**
     * Column names must match the CREATE TABLE and INSERT text in CompanyAdapter. putValues uses
     * each property's getCursorKey() as its ContentValues key.
     */
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<Long> idProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Company.class, "id");
    /**
     * The type arguments match the Java types CompanyContainerAdapter records in columnMap under
     * the same names: Long for id, String for the rest.
     */
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> nameProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Company.class, "name");
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> emailProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Company.class, "email");
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> phoneProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Company.class, "phone");
    public final static com.raizlabs.android.dbflow.sql.language.property.Property<String> logoProperty = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Company.class, "logo");
}
