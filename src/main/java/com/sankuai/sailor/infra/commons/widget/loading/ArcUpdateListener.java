/*
 * Turns each animator value from 0 to 720 into angles for AnimatedArcView. The start angle moves
 * back one degree per unit, the main sweep follows a piecewise-linear curve and a trailing sweep
 * grows, holds and shrinks. Both sweeps are negated, both arcs share the start, and the view is
 * then redrawn.
 */
package com.sankuai.sailor.infra.commons.widget.loading;

import android.animation.ValueAnimator;

public final class ArcUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public final AnimatedArcView view;

    public ArcUpdateListener(AnimatedArcView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        float value = (Float) animation.getAnimatedValue();

        float mainStart = (float) (-90.0f - value);

        float mainSweep;

        float trailSweep;

        // The pieces meet at their borders (105 at 180, 150 at 270, 255 at 360, 225 at 450) and
        // end at 45 at 720, the same as at 0. For example, value 300 gives start -390 and sweep
        // -(150 + 35) = -185.
        if (value <= 180) {
            mainSweep = (float) ((1.0 * value / 3.0) + 45);
        } else if (value <= 270) {
            mainSweep = (float) (105 + (1.0 * (value - 180) / 2.0));
        } else if (value <= 360) {
            mainSweep = (float) (150 + (7.0 * (value - 270) / 6.0));
        } else if (value <= 450) {
            mainSweep = (float) (255 - (1.0 * (value - 360) / 3.0));
        } else {
            mainSweep = (float) (225 - (2.0 * (value - 450) / 3.0));
        }

        mainSweep = mainSweep * (-1);

        if (value <= 90) {
            trailSweep = 0;
        } else if (value <= 180) {
            trailSweep = (float) (45 + (2.5 * (value - 90)));
        } else if (value <= 360) {
            trailSweep = 270;
        } else if (value <= 450) {
            trailSweep = (float) (270 - (1.0 * (value - 360) / 2.0));
        } else {
            trailSweep = 0;
        }

        trailSweep = trailSweep * (-1);

        view.mainStart = mainStart;
        view.mainSweep = mainSweep;

        view.trailStart = mainStart;
        view.trailSweep = trailSweep;

        view.invalidate();
    }
}
