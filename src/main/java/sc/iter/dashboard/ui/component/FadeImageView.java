package sc.iter.dashboard.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can fade a new bitmap in.
 */
public class FadeImageView extends ImageView {

    public FadeImageView(Context context) {
        super(context);
    }

    public FadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageBitmapWithFade(Bitmap bitmap, boolean transition){
        if(bitmap == null){
            // A null bitmap leaves no image, so getDrawable() tells that nothing is shown. This is
            // how StreetImageView clears itself.
            setImageDrawable(null);
        } else if(transition){
            // The fade starts from transparent, not from the previous image.
            TransitionDrawable crossfade = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(getContext().getResources().getColor(android.R.color.transparent)),
                    new BitmapDrawable(getContext().getResources(), bitmap)
            });

            setImageDrawable(crossfade);
            // The fade takes 100 ms.
            crossfade.startTransition(100);
        } else {
            setImageBitmap(bitmap);
        }
    }
}
