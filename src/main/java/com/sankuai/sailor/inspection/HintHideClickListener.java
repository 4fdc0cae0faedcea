/*
 * Closes the hint overlay by shrinking it toward its center while fading it out over 250 ms, and
 * marks it gone only when the animation ends. The thumb view (the overlay's close button, as the
 * base activity wires it) is disabled for the length of the animation so repeated taps cannot
 * stack animations.
 */
package com.sankuai.sailor.inspection;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class HintHideClickListener implements View.OnClickListener {

    public final FrameLayout layout;
    public final ImageView thumb;

    public HintHideClickListener(FrameLayout layout, ImageView thumb) {
        this.layout = layout;
        this.thumb = thumb;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // A tap while the overlay is already gone does nothing.
        if (layout.getVisibility() == View.GONE) {
            return;
        }
        thumb.setEnabled(false);//防重复点击，动画完成后恢复
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from full size down to 10% around the view's own center (pivot 0.5, 0.5).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.1f, 1f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(250);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                thumb.setEnabled(true);
                layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layout.startAnimation(animationSet);
    }
}
