/*
 * Drawing helpers that turn density-independent sizes into whole pixels and recolor a bitmap's
 * shape with one color.
 */
package sc.iter.dashboard.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;

public class ImageUtils {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density, then rounding gives the nearest whole
        // pixel: at density 1.5, 3 dp is 4.5 and becomes 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns a copy with every visible pixel painted in color; transparency is kept.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN keeps each source pixel's alpha and takes its color from the filter.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
