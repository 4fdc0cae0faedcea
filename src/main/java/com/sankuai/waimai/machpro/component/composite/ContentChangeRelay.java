/*
 * Holds a CompositeComponent and, on requestLayout, recomputes its content child's Yoga layout
 * with no size constraints. It then posts drawOverlay to the owner's view, so the redraw runs on
 * the UI thread after the layout pass.
 */
package com.sankuai.waimai.machpro.component.composite;

import android.widget.FrameLayout;

public final class ContentChangeRelay implements ContentChangeListener {
    public final CompositeComponent owner;

    public ContentChangeRelay(CompositeComponent owner) {
        this.owner = owner;
    }

    public final void requestLayout() {
        CompositeComponent compositeComponent = this.owner;
        // NaN for both dimensions leaves the layout unconstrained. The owner's contentComponent
        // must already be set.
        compositeComponent.contentComponent.getYogaNode().calculateLayout(Float.NaN, Float.NaN);
        ((FrameLayout) compositeComponent.getView()).post(compositeComponent::drawOverlay);
    }
}
