/*
 * Holds the parsed attributes of a scroller (orientation, initial offset, snapping, gesture
 * option, broadcast action and the JavaScript callbacks) together with the Mach instance used to
 * call them, which ScrollerContainer.bindData and ScrollerListener read through the getters.
 */
package com.sankuai.waimai.mach.component.scroller;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.parser.JsMethodName;

public final class ScrollerProps {
    public boolean snapEnabled;
    /**
     * Scroll distance applied once after binding along the chosen orientation; 0 defers the
     * initial scroll to a posted runnable instead.
     */
    public int scrollOffset;
    /**
     * Compared only against "horizontal"; any other string means vertical.
     */
    public String orientation;
    /**
     * Empty or null turns off the item broadcast in ScrollerListener.
     */
    public String actionName;
    public JsMethodName scrolledCallback;
    public JsMethodName selectedCallback, idleCallback;
    public boolean verticalGestureSliding;
    public Mach mach;

    {
        // Defaults are horizontal, no initial offset and no snapping; verticalGestureSliding,
        // actionName, the callbacks and mach start as false or null.
        snapEnabled = false;
        scrollOffset = 0;
        orientation = "horizontal";
    }

    public final Mach getMach() {
        return mach;
    }

    public final int getScrollOffset() {
        return scrollOffset;
    }

    public final String getOrientation() {
        return orientation;
    }

    public final JsMethodName getSelectedCallback() {
        return selectedCallback;
    }

    public final String getActionName() {
        return actionName;
    }

    public final JsMethodName getScrolledCallback() {
        return scrolledCallback;
    }

    public final JsMethodName getIdleCallback() {
        return idleCallback;
    }

    public final boolean isVerticalGestureSliding() {
        return verticalGestureSliding;
    }

    public final boolean isSnapEnabled() {
        return snapEnabled;
    }

    /**
     * Restores only these three defaults; the callbacks, actionName, mach and
     * verticalGestureSliding keep their values, so a reused instance still fires earlier callbacks
     * unless they are set again.
     */
    public final void reset() {
        snapEnabled = false;
        scrollOffset = 0;
        orientation = "horizontal";
    }

    public final void setMach(Mach mach) {
        this.mach = mach;
    }

    public final void setVerticalGestureSliding(boolean verticalGestureSliding) {
        this.verticalGestureSliding = verticalGestureSliding;
    }

    public final void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public final void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final void setSelectedCallback(JsMethodName selectedCallback) {
        this.selectedCallback = selectedCallback;
    }

    public final void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public final void setScrolledCallback(JsMethodName scrolledCallback) {
        this.scrolledCallback = scrolledCallback;
    }

    public final void setIdleCallback(JsMethodName idleCallback) {
        this.idleCallback = idleCallback;
    }
}
