/*
 * Handles the "backwards" fill mode for CssAnimator: when the animation set ends, it replays the
 * set instantly with a reversed interpolator. The properties then jump back to their starting
 * values.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.Animator;
import android.animation.TimeInterpolator;

public final class AnimationEndListener implements Animator.AnimatorListener {

    public final CssAnimator owner;

    public AnimationEndListener(CssAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        /*
        到终点和回到起点的ease是反的

        当动画运行到终点后的反向，对应属性值突变
         */
        CssAnimator owner = this.owner;
        TimeInterpolator interpolator = owner.animatorSet.getInterpolator();
        owner.animatorSet.setInterpolator(new ReversedInterpolator(interpolator));
        owner.animatorSet.setDuration(0);
        owner.animatorSet.setStartDelay(0);
        // Listeners are cleared before the replay, so this end callback cannot fire again and
        // restart the set in a loop.
        owner.animatorSet.removeAllListeners();
        owner.animatorSet.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
