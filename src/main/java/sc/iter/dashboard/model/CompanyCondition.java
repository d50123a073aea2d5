package sc.iter.dashboard.model;

public final class CompanyCondition {

    public final static com.raizlabs.android.dbflow.d.a_2.a_3 aliasHolder = new com.raizlabs.android.dbflow.d.a_2.a_3() {
    };
    /**
     * Column names must match the CREATE TABLE and INSERT text in CompanyAdapter. putValues uses
     * each property's e() as its ContentValues key.
     */
    public final static com.raizlabs.android.dbflow.e.a.a.e<Long> idProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(Company.class, "id");
    public final static com.raizlabs.android.dbflow.e.a.a.e<String> nameProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(Company.class, "name");
    public final static com.raizlabs.android.dbflow.e.a.a.e<String> emailProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(Company.class, "email");
    public final static com.raizlabs.android.dbflow.e.a.a.e<String> phoneProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(Company.class, "phone");
    public final static com.raizlabs.android.dbflow.e.a.a.e<String> logoProperty = new com.raizlabs.android.dbflow.e.a.a.e<>(Company.class, "logo");
}
