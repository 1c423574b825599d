/*
 * Animation update listener that removes the drag target of a PkDragLayout. The animated value is
 * read as a percentage. Below 100, each frame moves the top view to a position computed from the
 * target's current layout params. At 100 or above, the target is removed, the layout listener is
 * told, and dragTarget is cleared, so later frames do nothing.
 */
package com.meltalin.fame.view;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.widget.AbsoluteLayout;

import com.meltalin.fame.util.DensityUtil;

class PkDragDismissUpdater implements ValueAnimator.AnimatorUpdateListener {
    final PkDragLayout layout;
    /**
     * Starting offsets; each frame interpolates from these toward the end values.
     */
    final int startX;
    final int startY;
    private IntEvaluator xEvaluator;
    private IntEvaluator yEvaluator;

    PkDragDismissUpdater(PkDragLayout layout, int startX, int startY) {
        this.layout = layout;
        this.startX = startX;
        this.startY = startY;

        xEvaluator = new IntEvaluator();
        yEvaluator = new IntEvaluator();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (layout.dragTarget != null) {
            // The cast assumes the animator produces Integer values.
            final int fraction = (int) animation.getAnimatedValue();
            if (fraction >= 100) {
                layout.removeView(layout.dragTarget);
                if (layout.listener != null) {
                    // The per-view callback fires first, before the empty-layout check below.
                    layout.listener.onDismiss(layout.dragTarget);
                    // onDismiss() fires only when this removal leaves no children.
                    if (layout.getChildCount() == 0) {
                        layout.listener.onDismiss();
                    }
                }
                // Clearing it makes every later frame skip, because each frame first checks
                // dragTarget.
                layout.dragTarget = null;
            } else {
                // For example, value 50 gives ratio 0.5. x subtracts a value interpolated from
                // startX to minus twice the screen width: with startX 0 and screen width 1080 this
                // gives -1080, so x = p.x + 1080. y subtracts a value interpolated from startY to
                // 50 dp.
                final float ratio = (float) fraction / 100;
                AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) layout.dragTarget.getLayoutParams();
                int x = p.x - xEvaluator.evaluate(
                                                         ratio,
                                                         startX,
                                                         DensityUtil.getScreenWidth(layout.getContext()) *
                                                                 -2);
                int y = p.y - yEvaluator.evaluate(ratio,
                                                         startY,
                                                         DensityUtil.dpToPx(layout.getContext(), 50));

                layout.moveTopView(x, y);
            }
        }
    }
}
