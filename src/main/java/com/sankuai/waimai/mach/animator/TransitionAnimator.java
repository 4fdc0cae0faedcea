/*
 * Animates changes between successive style maps, in the manner of CSS transitions. The
 * constructor records a start value for each property named by transition-property (or by
 * transition), and applies the initial transform at once. apply is called after the view has taken
 * new styles: it animates each changed property from the recorded value to the new one, then
 * stores the new value as the start of the next transition. Background color and opacity are read
 * from the view itself, so apply expects them already set on it; the transform is read from the
 * styles map.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.react.views.image.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TransitionAnimator extends AnimatorBase {

    /**
     * Zero-duration animator that applies the first transform; it is built at most once per
     * instance.
     */
    public ObjectAnimator transformAnimator;
    /**
     * Keyed by CSS property name. "transform" holds a map from View property to float,
     * "background-color" an int color, "opacity" a float, and any other name a copy of the layout
     * params.
     */
    public final HashMap startValues;

    public TransitionAnimator(Map<String, Object> styles, View target) {
        setView(target);

        startValues = new HashMap();
        if (styles.containsKey("transform-origin")) {
            transformOrigin = d.splitCssValues(styles.get("transform-origin").toString());
        }

        String names;
        if (styles.containsKey("transition-property")) {
            names = styles.get("transition-property").toString();
        } else {
            // When transition-property is absent, the whole transition value is split into names.
            // create ensures one of the two keys exists, so this lookup is not null there.
            names = styles.get("transition").toString();
        }
        for (String name : d.splitCssValues(names)) {
            switch (name) {
                case "transform":
                    // Apply the initial transform right away with a zero-length animator
                    HashMap transform = parseTransform(styles.get(name));
                    startValues.put("transform", transform);

                    // Only the first "transform" name builds the animator, although startValues is
                    // overwritten each time the name appears.
                    if (this.transformAnimator == null) {
                        List<PropertyValuesHolder> propertyValuesHolderList = new ArrayList<>();
                        Iterator startValuesIterator = transform.entrySet().iterator();
                        while (startValuesIterator.hasNext()) {
                            Map.Entry<String, Float> entry = (Map.Entry<String, Float>) startValuesIterator.next();
                            // Each holder gets a single value, so with zero duration the property
                            // lands on that value as soon as the animator starts. An empty
                            // transform creates no animator.
                            propertyValuesHolderList.add(PropertyValuesHolder.ofFloat(entry.getKey(), entry.getValue()));
                        }
                        if (propertyValuesHolderList.size() > 0) {
                            this.transformAnimator = new ObjectAnimator();
                            this.transformAnimator.setDuration(0);
                            // Auto-cancel makes a later ObjectAnimator on the same view and
                            // properties cancel this one instead of running alongside it.
                            this.transformAnimator.setAutoCancel(true);
                            this.transformAnimator.setValues(propertyValuesHolderList.toArray(new PropertyValuesHolder[propertyValuesHolderList.size()]));
                            this.transformAnimator.setTarget(getView());
                            applyPivot();
                            this.transformAnimator.start();
                        }
                    }
                    break;
                case "background-color":
                    Drawable drawable = getView().getBackground();
                    // Only plain color backgrounds are tracked; with any other drawable the
                    // property gets no start value and never animates.
                    if (drawable != null && drawable instanceof ColorDrawable) {
                        startValues.put(name, ((ColorDrawable)drawable).getColor());
                    }
                    break;
                case "opacity":
                    startValues.put(name, getView().getAlpha());
                    break;
                default:
                    // Any other name stores a copy of the current layout params, so the view's
                    // params must be FrameLayout.LayoutParams.
                    startValues.put(name, copyLayoutParams(getView().getLayoutParams()));
                    break;
            }
        }
    }

    /**
     * Returns null when neither transition key is present.
     */
    public static TransitionAnimator create(Map<String, Object> styles, View target) {
        if (styles.containsKey("transition-property")
                || styles.containsKey("transition")) {
            return new TransitionAnimator(styles, target);
        }
        return null;
    }

    /**
     * Does nothing for any view other than the one this instance was built with.
     */
    public final void apply(Map<String, Object> styles, View target) {
        if (getView() != target) {
            return;
        }

        applyPivot();

        List<Animator> animatorList = null;
        if (this.startValues.size() != 0) {
            List<PropertyValuesHolder> propertyValuesHolderList = new ArrayList<>();

            animatorList = new ArrayList<>();
            Iterator startValuesIterator = this.startValues.entrySet().iterator();
            while (startValuesIterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) startValuesIterator.next();
                switch (entry.getKey()) {
                    case "transform":
                        List<PropertyValuesHolder> transformHolderList = new ArrayList<>();
                        HashMap oldTransform = (HashMap) this.startValues.get("transform");
                        // A missing transform in the new styles parses to an empty map, so no
                        // transform property animates.
                        HashMap newTransform = parseTransform(styles.get("transform"));

                        String propertyName;
                        float oTransform, nTransform;
                        Iterator propertyNameIterator = oldTransform.keySet().iterator();
                        while (propertyNameIterator.hasNext()) {
                            propertyName = (String) propertyNameIterator.next();
                            // Only properties present in both the old and new transform, with
                            // different values, animate. For example, an old rotation of 0 and a
                            // new one of 90 give a 0-to-90 holder.
                            if (!newTransform.containsKey(propertyName)) {
                                continue;
                            }

                            oTransform = (float) oldTransform.get(propertyName);
                            nTransform = (float) newTransform.get(propertyName);
                            if (oTransform != nTransform) {
                                transformHolderList.add(PropertyValuesHolder.ofFloat(propertyName, oTransform, nTransform));
                            }
                        }
                        // put replaces the value of a key already present, which is not a
                        // structural change. The entrySet iteration therefore continues without a
                        // ConcurrentModificationException. The new map becomes the start of the
                        // next transition.
                        this.startValues.put(entry.getKey(), newTransform);

                        propertyValuesHolderList.addAll(transformHolderList);
                        break;

                    case "background-color":
                        if (getView().getBackground() instanceof ColorDrawable) {
                            int oBackgroundColor = (int) entry.getValue();
                            int nBackgroundColor = ((ColorDrawable)getView().getBackground()).getColor();
                            if (oBackgroundColor != nBackgroundColor) {
                                // The view already shows the new color, so it is put back to the
                                // old one and animated forward; the new color is stored as the
                                // next start.
                                getView().setBackgroundColor(oBackgroundColor);
                                entry.setValue(nBackgroundColor);
                                PropertyValuesHolder colorHolder = PropertyValuesHolder.ofInt("backgroundColor", oBackgroundColor, nBackgroundColor);
                                colorHolder.setEvaluator(new ArgbEvaluator());
                                propertyValuesHolderList.add(colorHolder);
                            }
                        }
                        break;

                    case "opacity":
                        float oAlpha = (float) entry.getValue();
                        float nAlpha = getView().getAlpha();
                        if (oAlpha != nAlpha) {
                            entry.setValue(nAlpha);
                            // Same pattern as the color: the alpha is reset to the old value,
                            // animated to the new one, and the new value is kept as the next
                            // start.
                            getView().setAlpha(oAlpha);
                            propertyValuesHolderList.add(PropertyValuesHolder.ofFloat("alpha", oAlpha, nAlpha));
                        }
                        break;

                    default:
                        List<Animator> valueAnimatorList = new ArrayList<>();
                        // Layout properties only refresh their stored params; no animator is added
                        // for them.
                        entry.setValue(copyLayoutParams(getView().getLayoutParams()));
                        animatorList.addAll(valueAnimatorList);
                        break;
                }

                // Holders are flushed into one ObjectAnimator per entry and the list is cleared,
                // so no holder is added twice.
                if (propertyValuesHolderList.size() > 0 ) {
                    animatorList.add(ObjectAnimator.ofPropertyValuesHolder(getView(), propertyValuesHolderList.toArray(new PropertyValuesHolder[propertyValuesHolderList.size()])));
                    propertyValuesHolderList.clear();
                }
            }
        }

        if (animatorList != null && !animatorList.isEmpty()) {
            AnimatorSet animatorSet = new AnimatorSet();

            if (styles.containsKey("transition-duration")) {
                // Without transition-duration, each child keeps its own duration, which is
                // ValueAnimator's 300 ms default for these animators.
                animatorSet.setDuration(d.parseCssTime(styles.get("transition-duration").toString()));
            }

            if (styles.containsKey("transition-delay")) {
                animatorSet.setStartDelay(d.parseCssTime(styles.get("transition-delay").toString()));
            }

            if (styles.containsKey("transition-timing-function")) {
                animatorSet.setInterpolator(createInterpolator(styles.get("transition-timing-function").toString()));
            }

            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }
    }
}
