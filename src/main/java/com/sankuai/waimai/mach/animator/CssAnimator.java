/*
 * Builds an AnimatorSet from a style map describing a CSS animation. Timing, delay, iteration
 * count, direction and fill mode come from the animation-* keys, and the keyframes come from the
 * map stored under "@keyframes-" plus the animation name. Transform, background-color and opacity
 * frames share one ObjectAnimator that drives View setters. Every other property is treated as a
 * layout field and gets its own PropertyAnimator: its evaluator blends whole LayoutParams, and its
 * update listener writes the named field back to the view. create only builds the set; start
 * applies the pivot, the reverse direction and the backwards fill mode, then runs it.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.widget.FrameLayout;

import com.facebook.react.views.image.d;
import com.sankuai.waimai.mach.utils.MachNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CssAnimator extends AnimatorBase {

    /**
     * ValueAnimator.RESTART or REVERSE, taken from animation-direction; it is copied to each child
     * animator only when repeatCount is non-zero.
     */
    public int repeatMode;
    /**
     * Extra runs after the first, counted as ValueAnimator counts them; -1 repeats forever.
     */
    public int repeatCount;
    /**
     * Set by the reverse and alternate-reverse directions; start then runs the set under a
     * reversed interpolator, so frames play from end to start.
     */
    public boolean reverse;
    /**
     * Only "backwards" has an effect, in start.
     */
    public String fillMode;
    /**
     * Reversed form of the timing function, built only when animation-timing-function is given;
     * start builds a fallback when it is missing.
     */
    public ReversedInterpolator interpolator;
    public AnimatorSet animatorSet;

    /**
     * Returns null when the styles have no "animation" key. Whenever a keyframe names a layout
     * property, the target's layout params must be FrameLayout.LayoutParams, because each such
     * frame copies them.
     */
    public static CssAnimator create(Map<String, Object> styles, View target) {
        if (!styles.containsKey("animation")) {
            return null;
        }

        CssAnimator cssAnimator = new CssAnimator();

        cssAnimator.reverse = false;
        cssAnimator.setView(target);

        cssAnimator.animatorSet = new AnimatorSet();
        cssAnimator.animatorSet.setTarget(target);
        if (styles.containsKey("animation-duration")) {
            cssAnimator.animatorSet.setDuration(d.parseCssTime(styles.get("animation-duration").toString()));
        } else {
            // 350 ms when animation-duration is absent. A duration set on an AnimatorSet overrides
            // each child's own duration.
            cssAnimator.animatorSet.setDuration(350);
        }

        if (styles.containsKey("animation-delay")) {
            cssAnimator.animatorSet.setStartDelay(d.parseCssTime(styles.get("animation-delay").toString()));
        }

        if (styles.containsKey("animation-fill-mode")) {
            cssAnimator.fillMode = styles.get("animation-fill-mode").toString();
        }

        if (styles.containsKey("transform-origin")) {
            cssAnimator.transformOrigin = d.splitCssValues(styles.get("transform-origin").toString());
        }

        if (styles.containsKey("animation-timing-function")) {
            String interpolatorName = styles.get("animation-timing-function").toString();
            BaseInterpolator baseInterpolator = createInterpolator(interpolatorName);
            // The set plays forward with the plain interpolator; the reversed copy is kept for
            // start to use when the direction asks for it.
            cssAnimator.interpolator = new ReversedInterpolator(baseInterpolator);
            cssAnimator.animatorSet.setInterpolator(baseInterpolator);
        }

        if (styles.containsKey("animation-iteration-count")) {
            String repeatCount = styles.get("animation-iteration-count").toString();
            if ("infinite".equals(repeatCount)) {
                cssAnimator.repeatCount = -1;
            } else {
                // The iteration count becomes a repeat count: "3" gives 2, "2.5" truncates to 2
                // and gives 1, and "0" or a negative count gives 0, meaning play once. Text that
                // is neither "infinite" nor numeric throws NumberFormatException.
                int count = (int) Float.parseFloat(repeatCount);
                cssAnimator.repeatCount = count > 0 ? count - 1 : 0;
            }
        }

        if (styles.containsKey("animation-direction")) {
            String repeatMode = styles.get("animation-direction").toString();
            // The cases fall through. alternate-reverse sets reverse and then takes REVERSE mode
            // from alternate. reverse sets reverse and then takes RESTART from default.
            switch (repeatMode) {
                case "alternate-reverse":
                    cssAnimator.reverse = true;
                case "alternate":
                    cssAnimator.repeatMode = ValueAnimator.REVERSE;
                    break;
                case "reverse":
                    cssAnimator.reverse = true;
                default:
                    cssAnimator.repeatMode = ValueAnimator.RESTART;
                    break;
            }
        }

        List<Animator> animatorList = null;
        // Keyframes are looked up by the animation name; if no such key exists, the set gets no
        // child animators.
        String keyPath = "@keyframes-" + styles.get("animation").toString();
        if (styles.containsKey(keyPath)) {
            final HashMap<String, ArrayList<Keyframe>> propertyKeyframes = new HashMap<>();
            final HashMap<String, ArrayList<Keyframe>> layoutKeyframes = new HashMap<>();

            Map<String, Object> keyframeList = (Map<String, Object>) styles.get(keyPath);
            for (Map.Entry<String, Object> frame : keyframeList.entrySet()) {
                String time = frame.getKey();
                float timeFraction;
                if ("from".equals(time)) {
                    timeFraction = 0;
                } else if ("to".equals(time)) {
                    timeFraction = 1;
                } else {
                    timeFraction = d.parseCssFraction(time);
                }

                Map<String, Object> endValues = (Map<String, Object>) frame.getValue();
                for (Map.Entry<String, Object> values : endValues.entrySet()) {
                    String name = values.getKey();
                    String valueStr = values.getValue().toString();
                    Keyframe keyframe = null;
                    switch (name) {
                        case "transform":
                            // A transform frame adds one keyframe per View property it names, so a
                            // scale function contributes to both scaleX and scaleY.
                            HashMap<String, Float> transformValues = parseTransform(valueStr);
                            for (Map.Entry<String, Float> entry : transformValues.entrySet()) {
                                addKeyframe(entry.getKey(), Keyframe.ofFloat(timeFraction, entry.getValue()), propertyKeyframes);
                            }
                            break;
                        case "background-color":
                            // Color.parseColor throws IllegalArgumentException for color text it
                            // does not recognise.
                            addKeyframe("backgroundColor", Keyframe.ofInt(timeFraction, Color.parseColor(valueStr)), propertyKeyframes);
                            break;
                        case "opacity":
                            addKeyframe("alpha", Keyframe.ofFloat(timeFraction, Float.parseFloat(valueStr)), propertyKeyframes);
                            break;
                        default:
                            // Every other property is parsed as a dimension first, even names the
                            // inner switch ignores. Each frame holds a full copy of the current
                            // params with only the named field replaced. Names matching no case
                            // leave keyframe null, and addKeyframe drops that.
                            int lay = (int) MachNumberUtils.parseDimension(valueStr);
                            FrameLayout.LayoutParams lp = copyLayoutParams(cssAnimator.getView().getLayoutParams());
                            switch (name) {
                                case "top":
                                case "margin-top":
                                    lp.topMargin = lay;
                                    keyframe = Keyframe.ofObject(timeFraction, lp);
                                    break;
                                case "bottom":
                                case "margin-bottom":
                                    lp.bottomMargin = lay;
                                    keyframe = Keyframe.ofObject(timeFraction, lp);
                                    break;
                                case "right":
                                case "margin-right":
                                    lp.rightMargin = lay;
                                    keyframe = Keyframe.ofObject(timeFraction, lp);
                                    break;
                                case "height":
                                    lp.height = lay;
                                    keyframe = Keyframe.ofObject(timeFraction, lp);
                                    break;
                                case "width":
                                    lp.width = lay;
                                    keyframe = Keyframe.ofObject(timeFraction, lp);
                                    break;
                                case "left":
                                case "margin-left":
                                    lp.leftMargin = lay;
                                    keyframe = Keyframe.ofObject(timeFraction, lp);
                                    break;
                            }
                            addKeyframe(name, keyframe, layoutKeyframes);
                            break;
                    }

                }
            }

            animatorList = new ArrayList<>();
            Animator animator = null;
            List<PropertyValuesHolder> propertyValuesHolderList = new ArrayList<>();
            for (Map.Entry<String, ArrayList<Keyframe>> entry : propertyKeyframes.entrySet()) {
                ArrayList<Keyframe> frameList = entry.getValue();
                int size = frameList.size();
                // A property needs at least two frames to animate between, so one with a lone
                // frame, such as only "to", is skipped.
                if (size < 2) {
                    continue;
                }
                PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(entry.getKey(), frameList.toArray(new Keyframe[size]));
                if ("backgroundColor".equals(entry.getKey())) {
                    // Colors are packed ARGB ints, so ArgbEvaluator blends each channel separately
                    // instead of interpolating the whole integer.
                    holder.setEvaluator(new ArgbEvaluator());
                }
                propertyValuesHolderList.add(holder);
            }
            if (propertyValuesHolderList.size() > 0) {
                // All view-property holders share this one ObjectAnimator, which calls setters on
                // the view by name (alpha to setAlpha, backgroundColor to setBackgroundColor).
                animator = ObjectAnimator.ofPropertyValuesHolder(cssAnimator.getView(), propertyValuesHolderList.toArray(new PropertyValuesHolder[propertyValuesHolderList.size()]));
                int repeatCount = cssAnimator.repeatCount;
                // Repeat settings go on each child animator, because AnimatorSet itself has no
                // repeat count.
                if (repeatCount != 0){
                    ((ObjectAnimator)animator).setRepeatMode(cssAnimator.repeatMode);
                    ((ObjectAnimator)animator).setRepeatCount(repeatCount);
                }
            }
            if (animator != null) {
                animatorList.add(animator);
            }

            for (Map.Entry<String, ArrayList<Keyframe>> entry : layoutKeyframes.entrySet()) {
                ArrayList<Keyframe> frameList = entry.getValue();
                int size = frameList.size();
                if (size < 2) {
                    continue;
                }
                PropertyValuesHolder[] holders = new PropertyValuesHolder[1];
                // PropertyAnimator is a plain ValueAnimator, so the holder's name is never used to
                // find a setter; the update listener applies the value instead.
                holders[0] = PropertyValuesHolder.ofKeyframe("", frameList.toArray(new Keyframe[size]));
                PropertyAnimator layoutAnimator = new PropertyAnimator(cssAnimator.getView(), entry.getKey());
                layoutAnimator.setValues(holders);
                // The evaluator blends every field between frames; the listener then copies only
                // the field named by the key onto the view.
                layoutAnimator.setEvaluator(new PropertyAnimator.LayoutParamsEvaluator());
                layoutAnimator.addUpdateListener(new LayoutParamsUpdateListener(layoutAnimator));

                int repeatCount = cssAnimator.repeatCount;
                if (repeatCount != 0) {
                    layoutAnimator.setRepeatMode(cssAnimator.repeatMode);
                    layoutAnimator.setRepeatCount(repeatCount);
                }

                animatorList.add(layoutAnimator);
            }
        }
        if (animatorList != null && animatorList.size() > 0) {
            // If no property had two frames, the set stays empty, and start still runs it for the
            // pivot and the fill-mode listener.
            cssAnimator.animatorSet.playTogether(animatorList);
        }
        return cssAnimator;
    }

    /**
     * Appends to the list for propertyName, creating the list on first use, and ignores a null
     * keyframe. Frames stay in insertion order, which is the order the keyframe map was iterated.
     */
    public static void addKeyframe(String propertyName, Keyframe keyframe, HashMap<String, ArrayList<Keyframe>> keyframes) {
        if (keyframe == null) {
            return;
        }
        ArrayList<Keyframe> frames = keyframes.get(propertyName);
        if (frames == null) {
            frames = new ArrayList<>();
            keyframes.put(propertyName, frames);
        }
        frames.add(keyframe);
    }

    public final void start() {
        // The pivot is set before the set starts, so the first frame already rotates and scales
        // about transform-origin.
        applyPivot();

        if (reverse) {
            if (interpolator == null) {
                // Without a timing function the reverse uses accelerate-decelerate, which is also
                // ValueAnimator's default. At input 0 it returns 1, so frames play from "to" back
                // toward "from".
                interpolator = new ReversedInterpolator(new AccelerateDecelerateInterpolator());
            }
            animatorSet.setInterpolator(interpolator);
        }

        if ("backwards".equals(fillMode)) {
            // Backwards fill snaps the properties back to their starting values once the set ends.
            animatorSet.addListener(new AnimationEndListener(this));
        }

        animatorSet.start();
    }


    /** Applies the animated field of each frame's evaluated LayoutParams to the animator's view. */
    public static final class LayoutParamsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final PropertyAnimator animator;

        public LayoutParamsUpdateListener(PropertyAnimator animator) {
            this.animator = animator;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            FrameLayout.LayoutParams value = (FrameLayout.LayoutParams) animation.getAnimatedValue();
            // A fresh copy of the view's current params receives only the named field. Layout
            // changes made meanwhile to other fields, including those by other layout animators,
            // are therefore kept.
            FrameLayout.LayoutParams lp = copyLayoutParams(animator.target.getLayoutParams());
            switch (animator.propertyName) {
                case "top":
                case "margin-top":
                    lp.topMargin = value.topMargin;
                    break;
                case "bottom":
                case "margin-bottom":
                    lp.bottomMargin = value.bottomMargin;
                    break;
                case "right":
                case "margin-right":
                    lp.rightMargin = value.rightMargin;
                    break;
                case "height":
                    lp.height = value.height;
                    break;
                case "width":
                    lp.width = value.width;
                    break;
                case "left":
                case "margin-left":
                    lp.leftMargin = value.leftMargin;
                    break;
            }
            // Setting layout params requests a new layout, so each animation frame relayouts the
            // view.
            animator.target.setLayoutParams(lp);
        }
    }

    /**
     * A ValueAnimator that also carries the target view and the CSS property name, so the update
     * listener knows which field to write and where.
     */
    public static final class PropertyAnimator extends ValueAnimator {
        public final String propertyName;
        public final View target;

        public PropertyAnimator(View target, String propertyName) {
            this.propertyName = propertyName;
            this.target = target;
        }

        public static final class LayoutParamsEvaluator implements TypeEvaluator {
            @Override
            public final Object evaluate(float fraction, Object startValue, Object endValue) {
                FrameLayout.LayoutParams start = (FrameLayout.LayoutParams) startValue;
                FrameLayout.LayoutParams end = (FrameLayout.LayoutParams) endValue;

                FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(
                        interpolateInt(fraction, start.width, end.width),
                        interpolateInt(fraction, start.height, end.height));
                result.leftMargin = interpolateInt(fraction, start.leftMargin, end.leftMargin);
                result.topMargin = interpolateInt(fraction, start.topMargin, end.topMargin);
                result.rightMargin = interpolateInt(fraction, start.rightMargin, end.rightMargin);
                result.bottomMargin = interpolateInt(fraction, start.bottomMargin, end.bottomMargin);

                return result;
            }

            public static int interpolateInt(float fraction, int start, int end) {
                return (int) (start + fraction * (end - start));
            }
        }
    }
}
