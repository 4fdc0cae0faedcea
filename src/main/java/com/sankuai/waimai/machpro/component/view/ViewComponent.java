package com.sankuai.waimai.machpro.component.view;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.keyborad.KeyboardPopupView;
import com.sankuai.waimai.machpro.component.modal.MPModalComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "view" tag: a Yoga-laid-out container whose children's views are added to its
 * MPContainerLayout in the order JS appends them.
 */
public class ViewComponent extends MPComponent<MPContainerLayout> {
    public ViewComponent(MPContext context) {
        super(context);
    }

    @Override
    public MPContainerLayout createView() {
        MPContainerLayout layout = new MPContainerLayout(mMachContext.getContext(), mYogaNode);
        layout.attachCompnent(this);
        return layout;
    }

    /** A modal or keyboard popup shows in a window of its own, so its view stays out of this layout. */
    @Override
    public void onAppendChild(MPComponent child, MPComponent anchor) {
        if (child instanceof MPModalComponent || child instanceof KeyboardPopupView) {
            return;
        }
        getView().addView(child.getView(), child.getYogaNode(), child, anchor == null ? null : anchor.getView());
    }

    @Override
    public void onRemoveChild(MPComponent child) {
        if (child instanceof MPModalComponent || child instanceof KeyboardPopupView) {
            return;
        }
        getView().removeView(child.getView(), child.getYogaNode());
    }

    /** Whether the node has no fixed height, so an unbounded measure leaves it to its content. */
    public boolean isFlexibleHeight() {
        return Float.isNaN(mYogaNode.getHeight().value);
    }

    public boolean isFlexibleWidth() {
        return Float.isNaN(mYogaNode.getWidth().value);
    }
}
