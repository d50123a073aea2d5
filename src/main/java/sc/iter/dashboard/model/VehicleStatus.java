/*
 * Holds a vehicle's reported position and telemetry, parsed from server JSON and formatted for
 * display. saveFromJson rebinds and saves the status it is given, or deletes it when the JSON has
 * no status object. It returns the container that Event stores as its link. The text getters turn
 * missing values into empty strings or null, so views can show them directly.
 */
package sc.iter.dashboard.model;

import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class VehicleStatus extends BaseModel {

    /**
     * A primitive long, so an unsaved status reads as 0 rather than null.
     */
    public long localId;
    public Double lat;
    public Double lng;
    public Integer bearing;
    public Date date;
    Integer speed;
    String address;
    public Boolean ignition;
    public String driverName;
    public Integer rpm;
    public Double temperature;
    public String batteryVoltage;

    /**
     * Expects a date, then the time to the second, then a zone offset such as -0300.
     */
    private static SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
    /**
     * Shows day/month/year, a bullet, then hours and minutes split by a literal h, so 14:05 prints
     * as 14h05 after the date.
     */
    private static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy' • 'HH'h'mm", Locale.ENGLISH);

    public static VehicleStatus fromJson(JSONObject json) {
        VehicleStatus vs = new VehicleStatus();
        vs.bindJson(json);
        return vs;
    }

    // Saves the status from the JSON, or deletes the existing one when there is no JSON.
    static ForeignKeyContainer<VehicleStatus> saveFromJson(VehicleStatus status, JSONObject statusJson, DatabaseWrapper wrapper) {
        // Stays null in the delete branch, so the caller's link is cleared.
        ForeignKeyContainer<VehicleStatus> vehicleStatusRef = null;

        if (statusJson == null) {
            if (status != null) status.delete(wrapper);
        } else {
            if (status == null) status = new VehicleStatus();
            status.bindJson(statusJson);
            status.save(wrapper);
            vehicleStatusRef = FlowManager.getContainerAdapter(VehicleStatus.class).toForeignKeyContainer(status);
        }

        return vehicleStatusRef;
    }

    private VehicleStatus bindJson(JSONObject json) {
        // Missing coordinates and bearing default to 0, which getLocationText treats as no
        // position.
        lat = json.optDouble("lat", 0.0);
        lng = json.optDouble("lng", 0.0);
        bearing = json.optInt("bearing", 0);
        try {
            // An unparsable date becomes null and only the stack trace is printed; binding goes on
            // with the other fields.
            date = json.isNull("date") ? null : dateParser.parse(json.optString("date"));
        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        // isNull is true both for a missing key and for an explicit JSON null, so either leaves
        // the field null.
        speed = json.isNull("speed") ? null : json.optInt("speed");
        address = json.isNull("address") ? null : json.optString("address");
        ignition = json.isNull("ignition") ? null : json.optBoolean("ignition");
        driverName = json.isNull("driver_name") ? null : json.optString("driver_name");
        rpm = json.isNull("rpm") ? null : json.optInt("rpm");
        temperature = json.isNull("temperature") ? null : json.optDouble("temperature");
        batteryVoltage = json.isNull("battery_voltage") ? null : json.optString("battery_voltage");

        return this;
    }

    public String getFormattedDate() {
        return date == null ? null : displayDateFormat.format(date);
    }

    public String getSpeedText() {
        // A null speed gives an empty string; 80 gives "80km/h", with no space.
        return speed == null ? "" : String.format(Locale.getDefault(), "%dkm/h", speed);
    }

    public String getRpmText() {
        return rpm == null ? "" : String.format(Locale.getDefault(), "%d RPM", rpm);
    }

    public String getTemperatureText() {
        // Locale.US keeps a decimal point, so 21.5 shows as "21.50 °C" on any device.
        return temperature == null ? "" : String.format(Locale.US, "%.2f °C", temperature);
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public String getLocationText() {
        if (address != null) return address;
        // lat and lng of 0.0, the defaults bindJson sets when the keys are missing, give null.
        if (lat == 0 && lng == 0) return null;
        return lat + ", " + lng;
    }

    public boolean hasAddress() {
        return this.address != null && !this.address.isEmpty();
    }

    public String getAddress() {
        return address;
    }
}
