package sc.iter.dashboard.model;

import org.json.JSONObject;

public class UserAccount extends com.raizlabs.android.dbflow.structure.BaseModel {
    public Long userId;
    public String name;
    public String username;
    public String role;
    public boolean blockVehicles;
    public String domain;
    String token;
    public Company settings;

    public UserAccount() {
    }
    /**
     * domain comes from the argument, never from the JSON. role, token and settings are not set
     * here.
     */
    public static UserAccount fromJson(String defaultUsername, String domain, JSONObject json) {

        UserAccount ua = new UserAccount();

        // A missing "id" yields 0, not null, even though userId is a Long.
        ua.userId = json.optLong("id");

        ua.name = json.optString("name");

        ua.blockVehicles = json.optBoolean("block_vehicles");

        // A missing "username" falls back to the given default.
        ua.username = json.optString("username", null);
        if (ua.username == null) {
            ua.username = defaultUsername;
        }

        ua.domain = domain;
        return ua;
    }
}
