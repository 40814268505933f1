/*
 * Grows a view from zero to a given height as the animation runs, then lets it wrap its content.
 */
package com.in.ebooks.programmers;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {

    private final View target;
    private final int height;
    final Book_detail detail;

    ExpandAnimation(final Book_detail book_detail, final View target, final int height) {
        detail = book_detail;
        this.target = target;
        this.height = height;
    }

    @Override
    protected final void applyTransformation(final float x, final Transformation transformation) {

        final int newHeight;

        // at the end let the view size itself to its content
        if (x == 1) {
            newHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Height rises linearly with progress x: with height 200 and x 0.25, the view is set
            // to 50.
            newHeight = (int) (height * x);
        }
        // requestLayout is needed for the changed layout height to be applied on each frame.
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
