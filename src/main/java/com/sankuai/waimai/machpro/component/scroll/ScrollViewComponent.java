/*
 * Builds the content container of a scroll component and keeps that scroll component's layout in
 * step with it. Appending or removing a child, or any layout request on the container view, marks
 * the parent scroll component dirty and requests layout on its view.
 */
package com.sankuai.waimai.machpro.component.scroll;

import android.content.Context;

import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * Content container of MPScrollComponent; relayouts the parent scroll component when it changes.
 */
@SupportJSThread
public class ScrollViewComponent extends ViewComponent {
    public ScrollViewComponent(MPContext context) {
        super(context);
    }

    /**
     * Does nothing unless the parent component is an MPScrollComponent; its view may not exist
     * yet, so it is checked before requesting layout.
     */
    public final void requestParentLayout() {
        if (getParentComponent() instanceof MPScrollComponent) {
            getParentComponent().markDirty();
            if (getParentComponent().getView() != null) {
                getParentComponent().getView().requestLayout();
            }
        }
    }

    @Override
    public final void onAppendChild(MPComponent parent, MPComponent child) {
        super.onAppendChild(parent, child);
        requestParentLayout();
    }

    @Override
    public final void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);
        requestParentLayout();
    }

    @Override
    public final MPContainerLayout createView() {
        // Clipping is turned off so children may draw beyond the container's bounds.
        ScrollContainer scrollView = new ScrollContainer(mMachContext.getContext(), mYogaNode);
        scrollView.attachCompnent(this);
        scrollView.setClipChildren(false);
        return scrollView;
    }

    /**
     * MPScrollComponent 的 scrollcontainer
     */
    public final class ScrollContainer extends MPContainerLayout {
        public ScrollContainer(Context context, com.facebook.yoga.YogaNode yogaNode) {
            super(context, yogaNode);
        }

        @Override
        public final void requestLayout() {
            // Runs the normal request first and then forwards it upward, so every relayout of the
            // content also relayouts the scroll component.
            super.requestLayout();
            requestParentLayout();
        }
    }
}
