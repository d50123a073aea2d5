/*
 * Keeps the app's timeout, refresh, vehicle status polling and map settings in static fields,
 * fills them from a server JSON object in loadFromJson, and stores them in the private
 * "UserSettings" preferences so a new process can read them back. Each getter reads every value
 * from preferences when its own field is still null, so callers may use any getter first; the
 * Context is needed only for that read and for saving. Values absent from the JSON take their
 * defaults or, for polling and maps, keep their previous values.
 */
package sc.iter.dashboard.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class Settings {

    private static Integer timeout;
    private static Integer refreshDefault;
    private static Integer refreshMap;
    private static Integer vehiclePollInterval;
    private static Integer vehiclePollTimeout;
    private static String mapsKey;
    private static String mapsSignature;

    /**
     * Polling and maps values change only when their sections are present, so the stored ones have
     * to be in memory first to survive the save; timeout and both refresh values are always reset,
     * to the JSON value or the default. Example: {"timeout": 30} alone gives timeout 30, refresh
     * values 60 and 15, and leaves polling and maps as they were stored.
     */
    public static void loadFromJson(Context context, JSONObject settings) {
        // In a new process the values kept below must first be read back from preferences.
        if (vehiclePollInterval == null)
            loadFromPreferences(context);
        timeout = settings.optInt("timeout", 10);

        JSONObject refresh = settings.optJSONObject("refresh");
        if (refresh != null) {
            refreshDefault = refresh.optInt("default", 60);
            refreshMap = refresh.optInt("map", 15);
        } else {
            refreshDefault = 60;
            refreshMap = 15;
        }

        JSONObject vehicle_polling = settings.optJSONObject("vehicles_status_poll");
        if (vehicle_polling != null) {
            vehiclePollInterval = vehicle_polling.optInt("interval", 5);
            vehiclePollTimeout = vehicle_polling.optInt("timeout", 60);
        }

        JSONObject maps = settings.optJSONObject("maps");
        if (maps != null) {
            mapsKey = maps.optString("key");
            mapsSignature = maps.optString("signature");
        }

        saveToPreferences(context);
    }

    public static Integer getTimeout(Context context) {
        if (timeout == null)
            loadFromPreferences(context);
        return timeout;
    }

    public static Integer getRefreshDefault(Context context) {
        if (refreshDefault == null)
            loadFromPreferences(context);
        return refreshDefault;
    }

    public static Integer getRefreshMap(Context context) {
        if (refreshMap == null)
            loadFromPreferences(context);
        return refreshMap;
    }

    public static Integer getVehiclePollInterval(Context context) {
        if (vehiclePollInterval == null)
            loadFromPreferences(context);
        return vehiclePollInterval;

    }

    public static Integer getVehiclePollTimeout(Context context) {
        if (vehiclePollTimeout == null)
            loadFromPreferences(context);
        return vehiclePollTimeout;
    }

    /**
     * While no key has been stored, mapsKey stays null after loading, so each call reads
     * preferences again and returns null.
     */
    public static String getMapsKey(Context context) {
        if (mapsKey == null)
            loadFromPreferences(context);
        return mapsKey;
    }

    public static String getMapsSignature(Context context) {
        if (mapsSignature == null)
            loadFromPreferences(context);

        return mapsSignature;
    }


    /**
     * Reads all seven values at once and overwrites whatever is in memory; the number defaults
     * match those in loadFromJson, and both map strings default to null.
     */
    private static void loadFromPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        timeout = preferences.getInt("TIMEOUT", 10);
        refreshDefault = preferences.getInt("REFRESH_DEFAULT", 60);
        refreshMap = preferences.getInt("REFRESH_MAP", 15);
        vehiclePollInterval = preferences.getInt("VEHICLE_STATUS_POLL_INTERVAL", 5);
        vehiclePollTimeout = preferences.getInt("VEHICLE_STATUS_POLL_TIMEOUT", 60);
        mapsKey = preferences.getString("MAPS_KEY", null);
        mapsSignature = preferences.getString("MAPS_SIGNATURE", null);
    }

    /**
     * Called only from loadFromJson after preferences have been loaded at least once, so all five
     * Integer fields are set before being unboxed here. A null map string passed to putString
     * removes that key, and apply() writes in the background.
     */
    private static void saveToPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE).edit();
        editor.putInt("TIMEOUT", timeout);
        editor.putInt("REFRESH_DEFAULT", refreshDefault);
        editor.putInt("REFRESH_MAP", refreshMap);
        editor.putInt("VEHICLE_STATUS_POLL_INTERVAL", vehiclePollInterval);
        editor.putInt("VEHICLE_STATUS_POLL_TIMEOUT", vehiclePollTimeout);
        editor.putString("MAPS_KEY", mapsKey);
        editor.putString("MAPS_SIGNATURE", mapsSignature);
        editor.apply();
    }
}
