/*
 * Holds one day's driving figures for a vehicle and formats them for display. fromJsonForVehicle
 * upserts by the pair of date and vehicle key. It reuses the stored row or a new object, copies
 * the JSON in through bindJson, links the vehicle through a foreign-key container and saves.
 * Distance and speed getters show " - " for null or NaN, and time getters go through formatTime.
 */
package sc.iter.dashboard.model;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Locale;

import org.json.JSONObject;

public class DailySummary extends com.raizlabs.android.dbflow.structure.BaseModel {

    public Long id;
    public Long date;
    public Double distance;
    public Double avgSpeed;
    public Double maxSpeed;
    public Integer timeOn;
    public Integer timeOff;
    public Integer timeIdle;

    /**
     * Holds the vehicle's key values rather than a full Vehicle; DailySummaryAdapter reads its id
     * entry for the vehicle_id column.
     */
    protected com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<Vehicle> vehicle;

    public static DailySummary fromJsonForVehicle(Vehicle vehicle, JSONObject json, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {

        // optLong gives 0 for a missing date, so all such summaries of one vehicle match the same
        // row.
        Long startDate = json.optLong("date");
        // An existing row is matched by date and vehicle. If none is found, a fresh model is
        // filled; otherwise the stored one is overwritten field by field.
        DailySummary dailySummary = com.raizlabs.android.dbflow.sql.language.SQLite.select()
                .from(DailySummary.class)
                .where(DailySummaryProperties.dateProperty.eq(startDate),
                        DailySummaryProperties.vehicleIdProperty.eq(vehicle.primaryKey))
                .querySingle(databaseWrapper);
        if (dailySummary == null) {
            dailySummary = new DailySummary();
        }

        dailySummary.bindJson(json);

        dailySummary.vehicle = FlowManager.getContainerAdapter(Vehicle.class).toForeignKeyContainer(vehicle);

        dailySummary.save(databaseWrapper);

        return dailySummary;
    }

    private void bindJson(JSONObject json) {

        date = json.optLong("date");
        // optDouble returns NaN for a missing or non-numeric value, which the getters show as " -
        // "; optInt returns 0 instead, so a missing time shows as 00h00.
        distance = json.optDouble("distance");
        avgSpeed = json.optDouble("avg_speed");
        maxSpeed = json.optDouble("max_speed");
        timeOn = json.optInt("time_on");
        timeOff = json.optInt("time_off");
        timeIdle = json.optInt("time_idle");
    }

    public String getDistanceText() {
        // For example, 12.3456 gives 12.346km, with the decimal separator of the device locale.
        return distance != null && !distance.isNaN() ? String.format(Locale.getDefault(), "%.3fkm", distance) : " - ";
    }

    public String getAvgSpeedText() {
        return avgSpeed != null && !avgSpeed.isNaN() ? String.format(Locale.getDefault(), "%.0fkm/h", avgSpeed) : " - ";
    }

    public String getMaxSpeedText() {
        return maxSpeed != null && !maxSpeed.isNaN() ? String.format(Locale.getDefault(), "%.0fkm/h", maxSpeed) : " - ";
    }

    public String getTimeOnText() {
        return formatTime(timeOn);
    }

    public String getTimeOffText() {
        return formatTime(timeOff);
    }

    public String getTimeIdleText() {
        return formatTime(timeIdle);
    }

    // Formats a duration in minutes as hours and minutes
    private String formatTime(Integer time) {
        String text = " - ";
        if (time != null) {
            // For example, 135 minutes gives 2 and 15, shown as 02h15; Locale.US keeps the digits
            // ASCII on any device.
            int hours = time / 60;
            int min = time % 60;
            text = String.format(Locale.US, "%02dh%02d", hours, min);
        }
        return text;
    }
}
