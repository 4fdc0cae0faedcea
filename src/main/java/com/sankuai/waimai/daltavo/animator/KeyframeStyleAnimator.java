/*
 * Animates a Yoga node through per-property keyframes without using the AnimatorSet. Callers fill
 * keyframes, propertyNames, propertyValues, startValues and endValues; prepareAnimators then
 * resolves the start and end values, applies the computed current values and builds a list of
 * animators. start and cancel loop over that list directly, so they do nothing until
 * prepareAnimators has produced animators.
 */
package com.sankuai.waimai.daltavo.animator;

import android.animation.Animator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class KeyframeStyleAnimator extends BaseAnimator {
    /**
     * Holds the values seen for each property, in order; only the first and last are used.
     */
    public final HashMap<String, LinkedList<Object>> propertyValues = new HashMap<>();
    public ArrayList<String> propertyNames;

    public ArrayList<Animator> animators;
    public ArrayList<Map<String, Object>> keyframes;
    public HashMap startValues;
    public HashMap endValues;

    public KeyframeStyleAnimator(com.facebook.yoga.YogaNode yogaNode) {
        super(yogaNode, null);
    }

    @Override
    public void cancel() {
        if (animators == null || animators.isEmpty()) {
            return;
        }
        //将所有的动画取消
        for (Animator animator : animators) {
            animator.cancel();
        }
        // The values are reset only after every animator has been cancelled.
        applyValues(null);
    }

    @Override
    public void start() {
        if (animators == null || animators.isEmpty()) {
            return;
        }
        //启动所有的动画
        for (Animator animator : animators) {
            animator.start();
        }
    }

    public void prepareAnimators() {
        HashMap<String, Object> animatorMap = new HashMap();
        HashMap<String, Object> currentMap = new HashMap();

        // startValues, endValues and propertyNames are dereferenced below without checks, so they
        // must be set whenever keyframes is.
        if (keyframes == null) {
            return;
        }
        //兼容处理只有transform的情况，可能会缺少from或者to
        for (Map<String, Object> keyframe : keyframes) {
            String propName = String.valueOf(keyframe.get("propertyName"));
            if (propName.equals("transform")) {
                Object startValue = startValues.get(propName);
                Object endValue = endValues.get(propName);
                // A transform missing its start or end is filled from the other end through
                // KeyframeUtils.deriveTransformValue.
                if (startValue == null) {
                    startValues.put(propName, KeyframeUtils.deriveTransformValue(endValue));
                }
                if (endValue == null) {
                    endValues.put(propName, KeyframeUtils.deriveTransformValue(startValue));
                }
            }
        }
        //将每个值的起始值、结束值找出来加入到startValues、endValues中
        for (Map.Entry<String, LinkedList<Object>> stringLinkedListEntry : this.propertyValues
                .entrySet()) {
            // A single value sets only the end and keeps any existing start. For example, [0, 50,
            // 100] gives start 0 and end 100, while [30] gives end 30.
            if (((LinkedList<?>) stringLinkedListEntry.getValue()).size() == 1) {
                endValues.put(stringLinkedListEntry.getKey(),
                        ((LinkedList<?>) stringLinkedListEntry.getValue()).getLast());
            } else {
                startValues.put(stringLinkedListEntry.getKey(),
                        ((LinkedList<?>) stringLinkedListEntry.getValue()).getFirst());
                endValues.put(stringLinkedListEntry.getKey(),
                        ((LinkedList<?>) stringLinkedListEntry.getValue()).getLast());
            }
        }
        //取出本次动画用到的style的起始值和结束值
        HashMap fromValues = new HashMap();
        HashMap toValues = new HashMap();
        // Only names in propertyNames are passed on; a name with no recorded value maps to null.
        for (String name : this.propertyNames) {
            fromValues.put(name, this.startValues.get(name));
            toValues.put(name, this.endValues.get(name));
        }
        // buildValues fills currentMap, which is applied to the node right away, and animatorMap,
        // which createAnimators turns into the animators that start runs.
        KeyframeUtils.buildValues(fromValues, toValues, keyframes, currentMap, animatorMap);
        applyValues(currentMap);
        //创建动画
        this.animators = this.createAnimators(animatorMap);
    }

}
