/*
 * Builds a non-keyframe animation for a Yoga node. The constructor and playAnimation follow the
 * same steps: reset the values, turn the animation map into animators through the inherited
 * createAnimators, and add them to animatorSet to play at the same time. playAnimation does not
 * update anything; it replaces the set.
 */
package com.sankuai.waimai.daltavo.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.Map;

/**
 *  基本动画 不支持keyframe
 */
public final class BasicAnimator extends BaseAnimator {
    public BasicAnimator(com.facebook.yoga.YogaNode yogaNode, Map<String, Object> originalStyle,
            Map<String, Object> animations) {
        super(yogaNode, originalStyle);
        //重置一次
        applyValues(null);
        ArrayList<Animator> animators = createAnimators(animations);
        // With no animators the set stays empty and nothing plays.
        if (animators == null || animators.size() <= 0) {
            return;
        }
        //将动画加到AnimatorSet
        animatorSet.playTogether(animators);
    }

    /**
     * 基本动画不支持更新，更新就是重新播放动画
     *
     * @param style 新的style
     * @param animations 新的动画值
     */
    public void playAnimation(Map<String, Object> style, Map<String, Object> animations) {
        // The old set is cancelled first because, once animatorSet is reassigned, this class keeps
        // no reference to it.
        super.cancel();
        animatorSet = new AnimatorSet();
        // The fresh set is bound to the new style before any animators are added to it.
        bindAnimatorSet(animatorSet, style);
        //重置一次
        applyValues(null);
        ArrayList<Animator> animators = createAnimators(animations);
        if (animators.size() <= 0) {
            return;
        }
        //将动画加到AnimatorSet
        animatorSet.playTogether(animators);
    }
}
