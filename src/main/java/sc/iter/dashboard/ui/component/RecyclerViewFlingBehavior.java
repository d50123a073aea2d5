/*
 * Adjusts how an AppBarLayout handles flings from a nested scrolling view. onNestedPreScroll
 * records whether the latest pre-scroll moved down. onNestedFling uses that to set the fling's
 * sign. For a RecyclerView flung upward, it also decides whether the fling counts as consumed,
 * then passes everything to the base behavior.
 */
package sc.iter.dashboard.ui.component;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewFlingBehavior extends AppBarLayout.Behavior {

    /**
     * True when the last pre-scroll dy was positive; a dy of zero counts as not down.
     */
    private boolean lastScrollDown = false;

    public RecyclerViewFlingBehavior() {
    }

    public RecyclerViewFlingBehavior(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /*
    Makes the fling follow the direction of the last pre-scroll.
    An upward fling on a list counts as consumed once the list is past its first items.
    */
    @Override
    public boolean onNestedFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // The sign is forced to match the recorded direction: velocityY 800 after an upward
        // pre-scroll becomes -800, and zero stays zero.
        if ((velocityY > 0 && !lastScrollDown) || (velocityY < 0 && lastScrollDown)) {
            velocityY = velocityY * -1;
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            RecyclerView recyclerView = (RecyclerView) target;
            final int firstVisibleItem = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
            // An upward fling counts as consumed only when the first visible child's adapter
            // position is above 3; positions 0 to 3 pass it as not consumed.
            consumed = firstVisibleItem > 3;
        }
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        lastScrollDown = dy > 0;
    }
}
