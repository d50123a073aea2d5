package sc.iter.dashboard.model;

/**
 * Holds the {@link UserAccount} properties to be used in query language.
 */
@SuppressWarnings("unused")
public final class UserProperties {

    public static final com.raizlabs.android.dbflow.d.a_2.a_3 provider = new com.raizlabs.android.dbflow.d.a_2.a_3() {
    };
    /**
     * Column names here follow the table, not the UserAccount fields. They must match the
     * adapter's CREATE TABLE: password holds domain, token holds role, pushToken holds token.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.e<Long> id = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "id");
    public static final com.raizlabs.android.dbflow.e.a.a.e<String> name = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "name");
    public static final com.raizlabs.android.dbflow.e.a.a.e<String> login = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "login");
    public static final com.raizlabs.android.dbflow.e.a.a.e<String> password = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "password");
    public static final com.raizlabs.android.dbflow.e.a.a.e<String> token = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "token");
    public static final com.raizlabs.android.dbflow.e.a.a.e<String> pushToken = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "pushToken");
    /**
     * Typed Boolean, but the column stores the integer 1 or 0.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.e<Boolean> blockVehicles = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "blockVehicles");
    public static final com.raizlabs.android.dbflow.e.a.a.e<Long> companyId = new com.raizlabs.android.dbflow.e.a.a.e<>(UserAccount.class, "company_id");
}
