/*
 * Shrinks a view from a given height to zero as the animation runs, then hides it.
 */
package com.in.ebooks.programmers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    private final View target;
    private final int height;

    final Book_detail detail;

    CollapseAnimation(final Book_detail book_detail, final View target, final int height) {
        detail = book_detail;
        this.target = target;
        this.height = height;
    }

    @Override
    protected final void applyTransformation(final float x, final Transformation transformation) {

        final int newHeight;

        // At full progress the view is set to GONE rather than to height 0, so it takes no layout
        // space.
        if (x == 1) {
            target.setVisibility(View.GONE);
        } else {
            // Height falls linearly with progress x: with height 200 and x 0.25, the view is set
            // to 150.
            newHeight = height - (int) (height * x);
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
