package sc.iter.dashboard.model;

import org.json.JSONObject;

public class UserAccount extends com.raizlabs.android.dbflow.structure.BaseModel {
    public Long userId;
    public String name;
    public String username;
    public String authToken;
    public boolean blockVehicles;
    public String password;
    String pushToken;
    public Company company;

    public UserAccount() {
    }
    /**
     * password comes from the argument, never from the JSON. authToken, pushToken and company are not set
     * here.
     */
    public static UserAccount fromJson(String defaultUsername, String password, JSONObject json) {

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

        ua.password = password;
        return ua;
    }
}
