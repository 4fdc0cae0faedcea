/*
 * Opens the hint overlay with the reverse of the hide animation, scaling from 10% up to full size
 * around its center while fading in over 300 ms. Visibility is set before the animation starts, so
 * no end listener is needed.
 */
package com.sankuai.sailor.inspection;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class HintShowClickListener implements View.OnClickListener {

    public final FrameLayout layout;

    public HintShowClickListener(FrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // Taps are ignored while the overlay is visible, including during a hide animation,
        // because the overlay becomes GONE only when that animation ends.
        if (layout.getVisibility() == View.VISIBLE) {
            return;
        }
        layout.clearAnimation();//清除残留动画
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);

        layout.setVisibility(View.VISIBLE);
        layout.startAnimation(animationSet);
    }
}
