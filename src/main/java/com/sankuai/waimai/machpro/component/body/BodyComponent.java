/*
 * Makes the root component of an MPContext. It registers itself as the context's body, lays
 * children out in a column by default, and backs itself with a BodyView bound to its own Yoga
 * node. When the context runs on the JS thread, the instance is notified once the constructor has
 * done this setup.
 */
package com.sankuai.waimai.machpro.component.body;

import com.facebook.yoga.YogaFlexDirection;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

@SupportJSThread
public class BodyComponent extends ViewComponent {
    public BodyComponent(MPContext context) {
        super(context);
        // Children may draw outside the body's bounds instead of being clipped.
        mView.setClipChildren(false);
        context.setBodyComponent(this);
        // default column
        this.mYogaNode.setFlexDirection(YogaFlexDirection.COLUMN);
        if (context.isRunInJSThread()) {
            mMachContext.getInstance().onBodyCreated();
        }
    }

    public final BodyView getBodyView() {
        return (BodyView) super.getView();
    }

    /**
     * Both getters cast the same view, so callers can get it as either BodyView or
     * MPContainerLayout.
     */
    @Override
    public final MPContainerLayout getView() {
        return (BodyView) super.getView();
    }

    @Override
    public final MPContainerLayout createView() {
        MPContainerLayout view = new BodyView(mMachContext);
        view.setYogaNode(this.mYogaNode);
        view.attachCompnent(this);
        return view;
    }
}
