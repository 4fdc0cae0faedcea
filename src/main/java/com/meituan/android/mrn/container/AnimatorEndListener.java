/*
 * Hides the activity's skeleton view once an animation ends. ErrorViewRunnable attaches it to the
 * 200 ms alpha fade, so the faded skeleton stops taking up layout space.
 */
package com.meituan.android.mrn.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final MRNBaseActivity activity;

    public AnimatorEndListener(MRNBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // If the activity has no skeleton view when the fade ends, nothing is hidden.
        if (null != this.activity.skeletonView) {
            this.activity.skeletonView.setVisibility(View.GONE);
        }
    }
}
