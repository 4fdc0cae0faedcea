/*
 * Applies each frame of a PropertyAnimator to its Yoga node. The animated value is parsed to a
 * float, the property name picks the Yoga setter for margin, position, width or height, and the
 * view is then asked to lay out again. Hyphenated and camel-case margin names are both accepted,
 * and names ending in WithPercent go through YogaStyleUtils.applyPercentStyle.
 */
package com.sankuai.waimai.daltavo.animator;

import android.animation.ValueAnimator;

import com.facebook.yoga.YogaEdge;
import com.dianping.monitor.MonitorUtils;
import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.waimai.daltavo.util.YogaStyleUtils;

public final class PropertyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final PropertyAnimator animator;

    public PropertyUpdateListener(PropertyAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The value goes through its string form, so any animated type is read as a float; for
        // example, a Float 12.5 becomes "12.5" and then 12.5.
        float value = MrnUtils.parseFloatSafely(String.valueOf(animation.getAnimatedValue()));
        String key = this.animator.propertyName;
        com.facebook.yoga.YogaNode yogaNode = this.animator.node;
        switch (key) {
            case "margin-right":
            case "marginRight":
                // While MonitorUtils.isNetworkReady() returns true, horizontal margins and
                // left/right positions are written to the opposite edge. For example, margin-right
                // sets the LEFT margin and left sets the RIGHT position.
                if (MonitorUtils.isNetworkReady()) {
                    yogaNode.setMargin(YogaEdge.LEFT, value);
                } else {
                    yogaNode.setMargin(YogaEdge.RIGHT, value);
                }
                break;
            case "margin-left":
            case "marginLeft":
                if (MonitorUtils.isNetworkReady()) {
                    yogaNode.setMargin(YogaEdge.RIGHT, value);
                } else {
                    yogaNode.setMargin(YogaEdge.LEFT, value);
                }
                break;
            case "margin-top":
            case "marginTop":
                yogaNode.setMargin(YogaEdge.TOP, value);
                break;
            case "margin-bottom":
            case "marginBottom":
                yogaNode.setMargin(YogaEdge.BOTTOM, value);
                break;
            case "left":
                if (MonitorUtils.isNetworkReady()) {
                    yogaNode.setPosition(YogaEdge.RIGHT, value);
                } else {
                    yogaNode.setPosition(YogaEdge.LEFT, value);
                }
                break;
            case "top":
                yogaNode.setPosition(YogaEdge.TOP, value);
                break;
            case "right":
                if (MonitorUtils.isNetworkReady()) {
                    yogaNode.setPosition(YogaEdge.LEFT, value);
                } else {
                    yogaNode.setPosition(YogaEdge.RIGHT, value);
                }
                break;
            case "bottom":
                yogaNode.setPosition(YogaEdge.BOTTOM, value);
                break;
            case "width":
                yogaNode.setWidth(value);
                break;
            case "height":
                yogaNode.setHeight(value);
                break;
            case "topWithPercent":
            case "bottomWithPercent":
            case "leftWithPercent":
            case "margin-leftWithPercent":
            case "margin-rightWithPercent":
            case "margin-bottomWithPercent":
            case "margin-topWithPercent":
            case "marginLeftWithPercent":
            case "marginRightWithPercent":
            case "marginBottomWithPercent":
            case "marginTopWithPercent":
            case "rightWithPercent":
            case "heightWithPercent":
            case "widthWithPercent":
                // The suffix is stripped before the call, so "margin-leftWithPercent" becomes
                // "margin-left"; the edge swap above does not apply to these names.
                YogaStyleUtils.applyPercentStyle(yogaNode, value, key.replace("WithPercent", ""));
                break;
            // Unknown names change nothing but still request a layout.
            default:
                break;
        }
        // A layout is requested on every frame so the node values just set reach the view.
        this.animator.view.requestLayout();
    }
}
