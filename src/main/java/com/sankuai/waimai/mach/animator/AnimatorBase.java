/*
 * Shared helpers for the CSS-style animators. They turn timing-function names into Android
 * interpolators, and transform values into a map from View property names (scaleX, rotation,
 * translationY and so on) to floats. They also turn transform-origin tokens into the view's pivot.
 * Subclasses set view and transformOrigin first, because applyPivot reads both and needs the view
 * to have layout params. copyLayoutParams gives each animation frame its own
 * FrameLayout.LayoutParams to change without touching the view's.
 */
package com.sankuai.waimai.mach.animator;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.facebook.react.views.image.d;

import com.sankuai.waimai.mach.utils.MachNumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnimatorBase {

    public View view;
    /**
     * The two transform-origin tokens, x then y; null or fewer than two tokens leaves the pivot
     * unchanged.
     */
    public String[] transformOrigin;

    /**
     * Maps a CSS timing-function name to a framework interpolator. "ease" and "ease-in-out" both
     * become accelerate-decelerate, and any unlisted name falls back to linear. A null name
     * throws, since switching on a String calls hashCode.
     */
    public static BaseInterpolator createInterpolator(String name) {
        BaseInterpolator interpolator;
        switch (name) {
            case "linear":
                interpolator = new LinearInterpolator();
                break;
            case "ease":
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            case "ease-in":
                interpolator = new AccelerateInterpolator();
                break;
            case "ease-out":
                interpolator = new DecelerateInterpolator();
                break;
            case "ease-in-out":
                interpolator = new AccelerateDecelerateInterpolator();
                break;
            default:
                interpolator = new LinearInterpolator();
                break;
        }
        return interpolator;
    }

    /**
     * Requires lp to be a FrameLayout.LayoutParams, or the cast throws ClassCastException. Only
     * width, height and the four margins are carried over, into a separate instance, so changing
     * the result leaves the view's params alone until it is set back on the view.
     */
    public static FrameLayout.LayoutParams copyLayoutParams(android.view.ViewGroup.LayoutParams lp) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(lp.width, lp.height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
        layoutParams.leftMargin = params.leftMargin;
        layoutParams.rightMargin = params.rightMargin;
        layoutParams.topMargin = params.topMargin;
        layoutParams.bottomMargin = params.bottomMargin;
        return layoutParams;
    }

    // scale => scaleX/scaleY
    // translate => translationX/translationY
    // rotate => rotation
    public static String[] toPropertyNames(String transformName) {
        // The returned names are View property names that ObjectAnimator resolves to setters such
        // as setScaleX. A null return marks an unsupported function, which callers skip. For
        // two-element results, x comes before y, matching argument order.
        String[] propertyNames;
        switch (transformName) {
            case "scale":
                propertyNames = new String[]{"scaleX", "scaleY"};
                break;
            case "scaleX":
                propertyNames = new String[]{"scaleX"};
                break;
            case "scaleY":
                propertyNames = new String[]{"scaleY"};
                break;
            case "translate":
                propertyNames = new String[]{"translationX", "translationY"};
                break;
            case "translateX":
                propertyNames = new String[]{"translationX"};
                break;
            case "translateY":
                propertyNames = new String[]{"translationY"};
                break;
            case "translateZ":
                propertyNames = new String[]{"translationZ"};
                break;
            case "rotate":
            case "rotateZ":
                propertyNames = new String[]{"rotation"};
                break;
            case "rotateX":
                propertyNames = new String[]{"rotationX"};
                break;
            case "rotateY":
                propertyNames = new String[]{"rotationY"};
                break;
            default:
                propertyNames = null;
                break;
        }
        return propertyNames;
    }

    /**
     * Pivots come from the width and height requested in the layout params, not from the measured
     * size. Example: width 200 and height 100 with origin "right center" give pivot (200, 50).
     */
    public final void applyPivot() {

        int viewWidth = view.getLayoutParams().width;
        int viewHeight = view.getLayoutParams().height;
        if (transformOrigin != null && transformOrigin.length >= 2) {
            //Pivot x
            if ("left".equals(transformOrigin[0])) {
                view.setPivotX(0);
            } else if ("right".equals(transformOrigin[0])) {
                view.setPivotX(viewWidth);
            } else if ("center".equals(transformOrigin[0])) {
                view.setPivotX(viewWidth * 0.5f);
            } else {
                // Any other token scales the width by the value d.parseCssFraction returns for it.
                view.setPivotX(viewWidth * d.parseCssFraction(transformOrigin[0]));
            }

            //Pivot y
            if ("top".equals(transformOrigin[1])) {
                view.setPivotY(0);
            } else if ("bottom".equals(transformOrigin[1])) {
                view.setPivotY(viewHeight);
            } else if ("center".equals(transformOrigin[1])) {
                view.setPivotY(viewHeight * 0.5f);
            } else {
                view.setPivotY(viewHeight * d.parseCssFraction(transformOrigin[1]));
            }
        }
    }

    /** Whether a view property takes an angle (the rotations) rather than a length or a scale. */
    public static boolean isAngle(String propertyName) {
        return propertyName.startsWith("rotation");
    }

    /** The numbers of a transform function: "translate(10px, 5dp)" gives {10, 5 * density}. */
    public static float[] parseTransformArgs(String function, boolean angle) {
        // If either parenthesis is missing, or ')' comes before '(', there are no arguments and
        // the result is {0, 0}.
        int open = function.indexOf('(');
        int close = function.lastIndexOf(')');
        String[] args = open < 0 || close < open ? new String[0] : d.splitCssValues(function.substring(open + 1, close));
        // At least two slots, so a two-property function given one argument still has a value at
        // index 1; that slot stays 0 unless the scale rule below fills it.
        float[] values = new float[Math.max(args.length, 2)];
        for (int i = 0; i < args.length; i++) {
            values[i] = parseTransformValue(args[i], angle);
        }
        // A single-argument scale sets both axes to the same factor, while a single-argument
        // translate leaves y at 0.
        if (args.length == 1 && function.startsWith("scale(")) {
            values[1] = values[0];
        }
        return values;
    }

    /** An angle in degrees ("45deg", "0.5rad", "45"), else a length or scale: "10px", "5dp", "1.2". */
    public static float parseTransformValue(String value, boolean angle) {
        // Trimming and lower-casing first lets " 45DEG" match the unit checks. For angles,
        // "0.5rad" becomes about 28.65 degrees and "deg" is stripped. Non-angle values reach
        // MachNumberUtils.parseFloat with their unit text still attached.
        String v = value.trim().toLowerCase();
        if (angle && v.endsWith("rad")) {
            return (float) Math.toDegrees(MachNumberUtils.parseFloat(v.substring(0, v.length() - 3)));
        }
        return MachNumberUtils.parseFloat(angle && v.endsWith("deg") ? v.substring(0, v.length() - 3) : v);
    }

    public final View getView() {
        return view;
    }

    public final void setView(View v) {
        view = v;
    }

    /**
     * Accepts null (which gives an empty map), a String of transform functions, or a list of maps
     * such as {"rotate": "45deg"}. Any other type fails at the cast. Results go into one HashMap,
     * so a later function overwrites an earlier one for the same property.
     */
    public static HashMap parseTransform(Object transform) {
        HashMap<String, Float> transformValues = new HashMap<>();
        if (transform == null) {
            return transformValues;
        }
        if (transform instanceof String) {
            String[] transformStr = d.splitCssValues(transform.toString());
            for (int i = 0; i < transformStr.length; i++) {
                String functionName = d.cssFunctionName(transformStr[i]);
                String propertyNames[] = toPropertyNames(functionName);
                if (propertyNames != null) {
                    // The first property name decides whether the arguments are angles. That is
                    // enough, because each function maps only to properties of one kind.
                    float[] values = parseTransformArgs(transformStr[i], isAngle(propertyNames[0]));

                    for (int index = 0; index < propertyNames.length; index++) {
                        transformValues.put(propertyNames[index], values[index]);
                    }
                }
            }
        } else {
            ArrayList<Map<String, Object>> transformList = (ArrayList<Map<String, Object>>) transform;
            for (Map<String, Object> item : transformList) {
                if (item.isEmpty()) {
                    continue;
                }
                // Only the first entry of each map, in its iteration order, is read.
                Map.Entry<String, Object> entry = item.entrySet().iterator().next();

                String name = entry.getKey();
                String propertyNames[] = toPropertyNames(name);
                if (propertyNames == null) {
                    continue;
                }

                float value = parseTransformValue(entry.getValue().toString(), isAngle(propertyNames[0]));

                // Only the first property name receives the value. So a list item {"scale": 2}
                // sets scaleX but not scaleY, unlike the string form, which sets both.
                transformValues.put(propertyNames[0],value);
            }
        }
        return transformValues;
    }
}
