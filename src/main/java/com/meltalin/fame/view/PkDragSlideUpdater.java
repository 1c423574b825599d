/*
 * Animation update listener that moves the drag target of a PkDragLayout without removing it. It
 * reads the animated value as a 0 to 100 percentage, and each frame sets the position to the
 * target's current layout position minus an offset interpolated from the start values.
 */
package com.meltalin.fame.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.widget.AbsoluteLayout;

import com.meltalin.fame.util.DensityUtil;

class PkDragSlideUpdater implements ValueAnimator.AnimatorUpdateListener {
    final PkDragLayout layout;
    final int startX;
    final int startY;
    private IntEvaluator xEvaluator;
    private IntEvaluator yEvaluator;

    PkDragSlideUpdater(PkDragLayout layout, int startX, int startY) {
        this.layout = layout;
        this.startX = startX;
        this.startY = startY;

        xEvaluator = new IntEvaluator();
        yEvaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (layout.dragTarget != null) {
            final int fraction = (int) animation.getAnimatedValue();
            final float ratio = (float) fraction / 100;
            AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) layout.dragTarget.getLayoutParams();
            // The x offset runs from startX to 0, and the y offset from startY to 50 dp; for
            // example, startX 200 at ratio 0.25 gives 150, so x = p.x - 150.
            int x = p.x - xEvaluator.evaluate(ratio, startX, 0);
            int y = p.y - yEvaluator.evaluate(ratio, startY, DensityUtil.dpToPx(layout.getContext(), 50));

            layout.moveTopView(x, y);
        }
    }
}
