/*
 * Wraps a single content child in a FrameLayout and exposes that child's view to the enclosing
 * composite. Appending a non-null child stores its view and reports the content as visible to the
 * listener. Removing any child reports it hidden, but contentView still holds the previous view.
 */
package com.sankuai.waimai.machpro.component.composite;

import android.view.View;
import android.widget.FrameLayout;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

public class ChildContentComponent extends MPComponent {
    public View contentView;
    public ContentVisibilityListener visibilityListener;

    public ChildContentComponent(MPContext context) {
        super(context);
    }

    public final void setVisibilityListener(ContentVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public final View createView() {
        return new FrameLayout(this.mMachContext.getContext());
    }

    @Override
    public final void onAppendChild(MPComponent child, MPComponent anchor) {
        super.onAppendChild(child, anchor);
        // A null child is still passed to the superclass, but it changes neither contentView nor
        // the reported visibility.
        if (child != null) {
            this.contentView = child.getView();

            if (visibilityListener != null) {
                visibilityListener.onContentVisibilityChanged(true);

            }
        }
    }

    @Override
    public final void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);

        if (visibilityListener != null) {
            visibilityListener.onContentVisibilityChanged(false);
        }
    }
}
