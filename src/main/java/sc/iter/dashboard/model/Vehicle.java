/*
 * Holds one vehicle as a DBFlow model and keeps it in step with the server: fromJson finds the
 * stored row by remote id or creates one, copies names, lock flags, alerts and list position from
 * the JSON, saves the status through VehicleStatus and then saves the row. The status is reached
 * through a foreign key container that getStatus loads when asked. The same object builds its
 * Google Maps pin through VehicleType, and keeps the newer alert list as raw JSON text that
 * getAlerts parses, updateAlert edits and refreshAlerts writes back.
 */
package sc.iter.dashboard.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sc.iter.dashboard.server.ApiClient;

public class Vehicle extends com.raizlabs.android.dbflow.structure.BaseModel {
    public Long primaryKey;
    /**
     * Server id, looked up through VehicleProperties.remoteIdColumn and the only field used by
     * equals and hashCode.
     */
    public Long vehicleId;
    public String name;
    public String plate;
    public String driver;
    public VehicleType type;

    /**
     * Link to the stored VehicleStatus row; when it is null, getStatus returns null.
     */
    protected com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer<VehicleStatus> statusCache;

    public boolean ignitionAlert;
    public boolean fenceAlert;
    /**
     * Raw text of the server's alertsV2 array, parsed on demand rather than stored as separate
     * rows.
     */
    public String alertsJson;
    public boolean blocked;
    public boolean trunkLocked;

    public boolean lockable;
    public boolean lockableTrunk;
    public String lockableTrunkTitle;

    public int unreadEventsCount;
    /**
     * Order in the server's vehicle list, stored as remoteOrder.
     */
    public int position;

    public Company company;

    /**
     * The JSON must hold a numeric id and a status object: an absent id gives an empty string that
     * Long.valueOf rejects with NumberFormatException, and the status fields are read without a
     * null check. Other absent fields become empty strings, false or the car type, except the
     * alerts, which keep their old values.
     */
    static public Vehicle fromJson(int position, JSONObject json, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper, Company company) {
        // Busca no banco, se não encontrar cria uma nova
        Long id = Long.valueOf(json.optString("id"));
        Vehicle vehicle = com.raizlabs.android.dbflow.sql.language.SQLite.select().from(Vehicle.class).where(VehicleProperties.remoteIdColumn.eq(id)).querySingle(wrapper);
        if (vehicle == null) {
            vehicle = new Vehicle();
            vehicle.vehicleId = id;
        }
        vehicle.name = json.optString("name");
        vehicle.plate = json.optString("plate");
        vehicle.driver = json.optString("driver");
        vehicle.type = VehicleType.fromString(json.optString("type"));

        vehicle.lockable = json.optBoolean("lockable");
        vehicle.lockableTrunk = json.optBoolean("lockable_trunk");
        vehicle.lockableTrunkTitle = json.optString("lockable_trunk_title");

        JSONObject statusJson = json.optJSONObject("status");
        boolean blocked = statusJson.optBoolean("blocked");
        boolean trunkLocked = statusJson.optBoolean("trunk_locked");
        // Compared before the new values are assigned, so a change in either lock reported by the
        // server calls ApiClient.clearBlockRequest; a new vehicle starts with both false, so for
        // it the call happens only when one lock is reported true.
        if (vehicle.blocked != blocked || vehicle.trunkLocked != trunkLocked) {
            ApiClient.clearBlockRequest(vehicle);
        }
        vehicle.trunkLocked = trunkLocked;
        vehicle.blocked = blocked;
        // The current status, null for a new vehicle, is passed in, and the returned link replaces
        // statusCache.
        vehicle.statusCache = VehicleStatus.saveFromJson(vehicle.getStatus(), statusJson, wrapper);

        // isNull is true both for a missing key and for JSON null, so in either case the old
        // ignition and fence flags stay.
        if (!json.isNull("alerts")) {
            JSONObject alerts = json.optJSONObject("alerts");
            vehicle.ignitionAlert = alerts.optBoolean("ignition");
            vehicle.fenceAlert = alerts.optBoolean("fence");
        }

        if (json.optJSONArray("alertsV2") != null) {
            vehicle.alertsJson = json.optJSONArray("alertsV2").toString();
        }
        vehicle.position = position;
        vehicle.company = company;
        // Saves with the caller's wrapper only after every field, including position and company,
        // has been set.
        vehicle.save(wrapper);
        return vehicle;
    }

    public VehicleStatus getStatus() {
        return statusCache == null ? null : statusCache.load();
    }

    public String getDisplayName() {
        // optString stores an empty plate for a vehicle without one, so such a vehicle shows its
        // name instead.
        return plate.isEmpty() ? name : plate;
    }

    public String getDriver() {
        return driver;
    }

    public boolean hasDriver() {
        return driver != null && !driver.isEmpty();
    }

    /**
     * Selection wins over alerts; an alert picks the colour from the ignition state, and with no
     * alert or no status the pin stays DARK. Example: hasAlert true, not selected, ignition false
     * gives IGNITION_OFF; ignition null gives NOTIFICATION_DARK.
     */
    public BitmapDescriptor createIcon(Context context, boolean hasAlert, boolean selected) {
        VehicleType.PinStyle style = VehicleType.PinStyle.DARK;
        VehicleStatus status = this.getStatus();

        if (selected) {
            style = VehicleType.PinStyle.SELECTED;
        } else if (hasAlert && status != null) {
            if (status.ignition == null) {
                style = VehicleType.PinStyle.NOTIFICATION_DARK;
            } else if (status.ignition) {
                style = VehicleType.PinStyle.IGNITION_ON;
            } else {
                style = VehicleType.PinStyle.IGNITION_OFF;
            }
        }

        Drawable drawable = VehicleType.getPinDrawable(context, type, style);

        // Fix size
        Resources resources = context.getResources();
        // 56 dp in pixels for the current display, e.g. 112 at a density of 2; the cast drops any
        // fraction.
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, resources.getDisplayMetrics());
        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, resources.getDisplayMetrics());
        // The drawable comes from VehicleType's shared cache, so these bounds are set on the same
        // instance every caller gets.
        drawable.setBounds(0, 0, width, height);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Always draws the unselected pin; the title is the plate or, without one, the name.
     */
    public MarkerOptions createMarkerOptions(Context context, LatLng position, boolean hasAlert) {
        // Criar o marker
        return new MarkerOptions()
                .icon(createIcon(context, hasAlert, false))
                .position(position)
                .title(getDisplayName());
    }

    @Override
    public boolean equals(Object other) {
        // Two vehicles with the same vehicleId, or both with none, are equal whatever their other
        // fields hold.
        if (other instanceof Vehicle){
            // Neste caso comparamos o ID apenas.
            return Objects.equals(vehicleId, ((Vehicle)other).vehicleId);
        }
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(vehicleId);
    }

    public static class Alert {
        public String type;
        public boolean value;
        public String description;
    }


    /**
     * Every entry needs type, value and description; the first malformed entry stops the loop, and
     * the alerts parsed before it are still returned. A null alertsJson gives an empty list.
     */
    public List<Alert> getAlerts() {
        List<Alert> result = new ArrayList<>();
        if (alertsJson != null) {
            try {
                JSONArray array = new JSONArray(alertsJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Alert alert = new Alert();
                    alert.type = object.getString("type");
                    alert.value = object.getBoolean("value");
                    alert.description = object.getString("description");
                    result.add(alert);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Sets value on every entry whose type matches; the change stays in memory until refreshAlerts
     * or another save runs.
     */
    public void updateAlert(Alert alert) {
        try {
            JSONArray array = new JSONArray(alertsJson);
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = array.getJSONObject(i);
                if (object.getString("type").equals(alert.type)) {
                    object.put("value", alert.value);
                    array.put(i, object);
                }
            }
            alertsJson = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the changed alerts and lock state, so the stored row stays in step.
     */
    public void refreshAlerts() {
        save();
    }
}
