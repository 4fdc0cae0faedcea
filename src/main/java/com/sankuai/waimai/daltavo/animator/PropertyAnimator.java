/*
 * A ValueAnimator tied to one Yoga node and one style property name. create sets its values and
 * attaches a PropertyUpdateListener, which writes each animated value to the node and requests a
 * new layout of the view.
 */
package com.sankuai.waimai.daltavo.animator;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public final class PropertyAnimator extends ValueAnimator {

    public final String propertyName;
    public final com.facebook.yoga.YogaNode node;
    public final View view;

    public PropertyAnimator(com.facebook.yoga.YogaNode node, String propertyName) {
        this.propertyName = propertyName;
        this.node = node;
        // The node's data must be a View, or this cast throws ClassCastException.
        this.view = (View) node.getData();
    }

    public static PropertyAnimator create(com.facebook.yoga.YogaNode node, String propertyName, PropertyValuesHolder valuesHolder) {
        PropertyAnimator animator = new PropertyAnimator(node, propertyName);
        animator.setValues(valuesHolder);
        animator.addUpdateListener(new PropertyUpdateListener(animator));
        return animator;
    }
}
