/*
 * Composite view that shows a vehicle icon beneath a circular ring. setVehicleWithStyle tints the
 * vehicle type's icon for the pin style and strokes the ring with the style's colour or an
 * ignition colour; clear removes both.
 */
package sc.iter.dashboard.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.net.safelog.imobi.R;

import sc.iter.dashboard.model.VehicleType;
import sc.iter.dashboard.ui.ImageUtils;

public class VehicleIconView extends FrameLayout {

    // Internals
    private ImageView icon;
    private View foreground;

    public VehicleIconView(Context ctx, AttributeSet attr){
        super(ctx, attr);
        LayoutInflater.from(ctx).inflate(R.layout.vehicle_icon_view, this, true);
        icon = (ImageView) findViewById(R.id.vehicle_icon_view_icon);
        foreground = findViewById(R.id.vehicle_icon_view_foreground);
    }

    public void clear(){
        icon.setImageBitmap(null);
        foreground.setBackground(null);
    }

    public void setVehicle(VehicleType vehicleType, Boolean ignitionOn){
        // Uses the LIGHT pin style.
        setVehicleWithStyle(VehicleType.PinStyle.LIGHT, vehicleType, ignitionOn);
    }

    public void setVehicleWithStyle(VehicleType.PinStyle style, VehicleType vehicleType, Boolean ignitionOn){
        Drawable vehicleIconDrawable = VehicleType.tintDrawable(
                getContext(),
                vehicleType.getIconResId(getContext()),
                style);
        icon.setImageDrawable(vehicleIconDrawable);

        // mutate() gives this view its own drawable state, so the stroke below does not change
        // other uses of the same resource; the cast below needs the resource to be a
        // GradientDrawable.
        Drawable vehicleForegroundDrawable = getResources().getDrawable(R.drawable.vehicle_icon_view_foreground_circle).mutate();
        int colorRes = style.colorRes;
        // A null ignition keeps the style's colour; true or false replaces it with the on or off
        // pin colour.
        if(ignitionOn != null){
            colorRes = ignitionOn ? R.color.colorVehiclePinIgnitionOn : R.color.colorVehiclePinIgnitionOff;
        }
        int color = ContextCompat.getColor(getContext(), colorRes);
        ((GradientDrawable) vehicleForegroundDrawable).setStroke(
                ImageUtils.dpToPx(getContext(), 2.5f), color);
        foreground.setBackground(vehicleForegroundDrawable);
    }
}
