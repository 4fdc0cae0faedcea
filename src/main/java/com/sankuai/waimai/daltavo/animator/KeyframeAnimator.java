/*
 * Builds a CSS keyframe animation. The style's animation-name selects the entry keyed "@keyframes
 * <name>" in the animations map, and that entry's map is turned into animators that play together.
 */
package com.sankuai.waimai.daltavo.animator;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.Map;

public final class KeyframeAnimator extends BaseAnimator {
    public KeyframeAnimator(com.facebook.yoga.YogaNode yogaNode, Map<String, Object> originalStyle,
            Map<String, Object> animations) {
        super(yogaNode, originalStyle);
        //动画的key  eg：@keyframes fadeInDown
        String cssKey = "@keyframes " + originalStyle.get("animation-name");
        // If the entry is missing or is not a map, the set stays empty. For example,
        // animation-name fadeInDown looks up "@keyframes fadeInDown", and a null name looks up
        // "@keyframes null".
        if (!animations.containsKey(cssKey)) {
            return;
        }
        Object kfObj = animations.get(cssKey);
        if (!(kfObj instanceof Map)) {
            return;
        }

        Map<String, Object> keyframes = (Map<String, Object>) kfObj;
        applyValues(null);
        //生成Animator
        ArrayList<Animator> animators = createAnimators(keyframes);
        if (animators.size() <= 0) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.playTogether(animators);
        }
    }
}
