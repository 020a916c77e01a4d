/*
 * Runs a ValueAnimator from 0 to 1. On each frame it builds a new Rect between from and to by the
 * animated fraction and hands it, with this animator, to the listener. The endpoints are copied at
 * creation, so later changes to the caller's rects do not affect the animation. The duration and
 * listener are set before start.
 */
package photogrid.collagemaker.photocollage.squarefit.libcommon.util;

import android.animation.ValueAnimator;
import android.graphics.Rect;

/**
 * Animates a rect from one value to another and hands each step to the update listener.
 */
public class RectAnimator {
    public interface UpdateListener {
        void onUpdate(RectAnimator animator, Rect rect);
    }

    private final Rect from;
    private final Rect to;
    /**
     * ValueAnimator's default interpolator applies, so the fraction eases in and out rather than
     * growing evenly.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private RectAnimator(Rect from, Rect to) {
        this.from = new Rect(from);
        this.to = new Rect(to);
    }

    public static RectAnimator of(Rect from, Rect to) {
        return new RectAnimator(from, to);
    }

    public RectAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public RectAnimator setUpdateListener(UpdateListener listener) {
        // Adds rather than replaces, so each call registers another listener and every registered
        // listener is called.
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            // Each edge moves on its own: a left edge going from 0 to 100 is at 25 when the
            // fraction is 0.25. Rounding keeps the edges in whole pixels.
            listener.onUpdate(this, new Rect(
                    Math.round(from.left + (to.left - from.left) * f),
                    Math.round(from.top + (to.top - from.top) * f),
                    Math.round(from.right + (to.right - from.right) * f),
                    Math.round(from.bottom + (to.bottom - from.bottom) * f)));
        });
        return this;
    }

    public void start() {
        animator.start();
    }
}
