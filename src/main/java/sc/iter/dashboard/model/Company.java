/*
 * Company row model with two JSON builders. The one-argument fromJson returns an unsaved object.
 * The database overload looks the row up by id, creates it if absent, overwrites the text fields
 * and saves it, so importing the same id twice updates one row.
 */
package sc.iter.dashboard.model;

import org.json.JSONObject;

public class Company extends com.raizlabs.android.dbflow.structure.BaseModel {

    public Long id;
    public String name;
    public String email;
    public String phone;
    public String logo;

    public static Company fromJson(JSONObject json) {
        Company company = new Company();
        company.id = json.optLong("id");
        company.name = json.optString("name");
        company.email = json.optString("email");
        company.phone = json.optString("phone");
        company.logo = json.optString("logo");
        return company;
    }

    public static Company fromJson(int order, JSONObject json, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {

        // Parsing the string form accepts both 42 and "42"; a missing or non-numeric id makes
        // Long.valueOf throw NumberFormatException.
        Long id = Long.valueOf(json.optString("id"));
        Company company = com.raizlabs.android.dbflow.sql.language.SQLite.select()
                .from(Company.class)
                .where(CompanyProperties.idProperty.eq(id))
                .querySingle(databaseWrapper);
        if (company == null) {
            company = new Company();
            company.id = id;
        }

        company.name = json.optString("name");
        company.email = json.optString("email");
        company.phone = json.optString("phone");
        company.logo = json.optString("logo");

        company.save(databaseWrapper);
        return company;
    }
}
