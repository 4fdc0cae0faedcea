package com.sankuai.waimai.mach.component.scroller;

import android.content.Context;

import com.sankuai.waimai.mach.component.base.MachBaseComponent;

/**
 * The "scroller" tag: a list of the node's children (ScrollerContainer), laid out along its
 * "orientation" attribute.
 */
public class NestedScrollerComponent extends MachBaseComponent<ScrollerContainer> {
    public final ScrollerProps props = new ScrollerProps();
    /** The index the list last scrolled to. */
    public int scrolledIndex;

    @Override
    public ScrollerContainer createView(Context context) {
        ScrollerContainer container = new ScrollerContainer(context);
        container.setScrollCallback(new ScrollCallbackImpl());
        return container;
    }

    @Override
    public void onRefresh() {
        props.reset();
        props.setMach(mach);
        String orientation = getAttribute("orientation");
        if (isNotEmpty(orientation)) {
            props.setOrientation(orientation);
        }
        if (view != null) {
            view.bindData(props, getYogaNode(), node);
        }
    }

    /** Keeps the index the list scrolled to. */
    public final class ScrollCallbackImpl implements ScrollerContainer.ScrollCallback {
        public void onScrolled(int index) {
            scrolledIndex = index;
        }
    }
}
