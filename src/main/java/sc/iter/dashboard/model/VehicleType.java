/*
 * Turns a server type name into a drawable resource named vehicle_icon_ plus the type, falling
 * back to the car icon, and composes map pins from it: a balloon tinted by PinStyle, a circle, and
 * the vehicle icon tinted dark and inset. Built pins are kept in a static cache keyed by style and
 * icon resource, so each pair is built once per process and the same Drawable is handed out again.
 * createMarkerBitmap draws a round marker instead of a pin.
 */
package sc.iter.dashboard.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.util.TypedValue;

import br.net.safelog.imobi.R;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Locale;

import sc.iter.dashboard.Logger;

public class VehicleType {

    /**
     * Process-wide and never cleared; keys are the style name, a plus sign and the icon's resource
     * id.
     */
    private static HashMap<String, Drawable> iconCache = new HashMap<>();

    /**
     * Each style only names the colour resource used for tinting.
     */
    public enum PinStyle {
        LIGHT(R.color.colorVehiclePinDefaultLight),
        DARK(R.color.colorVehiclePinDefaultDark),
        SELECTED(R.color.colorVehiclePinSelected),
        IGNITION_ON(R.color.colorVehiclePinIgnitionOn),
        IGNITION_OFF(R.color.colorVehiclePinIgnitionOff),
        NOTIFICATION_DARK(R.color.colorVehiclePinNotificationDark);

        public int colorRes;

        PinStyle(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    public String typeName;
    private Integer iconResId;

    /**
     * Any failure, such as a null or empty name, is logged and gives the car type; a valid name is
     * lowercased, so "TRUCK" becomes "truck".
     */
    public static VehicleType fromString(String type) {
        VehicleType result;
        try {
            result = new VehicleType(type);
        } catch (Exception e) {
            Log.e("NK", "Vehicle.Type not found: '" + type + "'");
            result = new VehicleType("CAR");
        }
        return result;
    }

    private VehicleType(String typeName) throws InvalidParameterException {
        // Se typeName for vazio ou nulo, throw exception.
        if (typeName == null || typeName.isEmpty())
            throw new InvalidParameterException();
        this.typeName = typeName.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Resolved once per instance by name: type "truck" looks for drawable vehicle_icon_truck.
     * getIdentifier returns 0 when no such resource exists; the car icon is then stored, so the
     * failure is logged only on the first call.
     */
    public int getIconResId(Context context) {
        if (iconResId == null) {
            String resourceName = "vehicle_icon_"+typeName.toLowerCase(Locale.ENGLISH);
            iconResId = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        }
        if (iconResId == 0) {
            Logger.logException(new AssertionError("Unable to get resource '" + "vehicle_icon_"+typeName.toLowerCase(Locale.ENGLISH)+"'"));
            iconResId = R.drawable.vehicle_icon_car;
        }
        return  iconResId;
    }

    /**
     * Fills a 160 by 160 pixel bitmap with a circle in the style colour (centre 80, 80, radius 80)
     * and draws the icon, tinted LIGHT, over the whole square.
     */
    public Bitmap createMarkerBitmap(Context context, PinStyle style) {
        Drawable vehicle = tintDrawable(context, getIconResId(context), PinStyle.LIGHT);

        Bitmap bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(style.colorRes));
        canvas.drawCircle(80, 80, 80, paint);

        vehicle.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vehicle.draw(canvas);

        return bitmap;
    }

    public static Drawable getPinDrawable(Context context, VehicleType type, PinStyle style) {
        // PinStyle's toString gives its name, so the key joins style name and resource id.
        String cacheKey = style + "+" + type.getIconResId(context);
        Drawable pin;
        if (iconCache.containsKey(cacheKey)) {
            pin = iconCache.get(cacheKey);
        } else {
            Resources resources = context.getResources();
            // mutate() gives each pin its own tint instead of the resource's shared state.
            Drawable baloon = resources.getDrawable(R.drawable.pin_baloon).mutate();
            Drawable circle = resources.getDrawable(R.drawable.pin_circle);
            Drawable vehicle = tintDrawable(context, type.getIconResId(context), PinStyle.DARK);

            DrawableCompat.setTint(baloon, ContextCompat.getColor(context, style.colorRes ));

            Drawable[] layers = {baloon, circle, vehicle};

            pin = new LayerDrawable(layers);

            // Pixel insets for layer 2, the vehicle icon: 10 dp on each side, 2 dp above and 18 dp
            // below, inside the balloon's bounds.
            int padding_top = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, resources.getDisplayMetrics());
            int padding_hor = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
            int padding_bot = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, resources.getDisplayMetrics());

            ((LayerDrawable)pin).setLayerInset(2, padding_hor, padding_top, padding_hor, padding_bot);

            iconCache.put(cacheKey, pin);
        }
        return pin;
    }

    /**
     * Loads a fresh copy of the resource and tints it with the style colour; the mutate step keeps
     * that tint off other drawables loaded from the same resource.
     */
    public static Drawable tintDrawable(Context context, int resourceId, PinStyle style) {
        // Colorir o icone
        Drawable vehicle = context.getResources().getDrawable(resourceId).mutate();

        DrawableCompat.setTint(vehicle, ContextCompat.getColor(context, style.colorRes));

        return vehicle;
    }

}
