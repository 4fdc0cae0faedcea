package com.sankuai.waimai.machpro.component.composite;

import android.widget.FrameLayout;

/**
 * Told when the composite's content gains or loses its child: the overlay is drawn again, or
 * cleared.
 */
public final class ContentVisibilityListener {
    private final CompositeComponent owner;

    public ContentVisibilityListener(CompositeComponent owner) {
        this.owner = owner;
    }

    public void onContentVisibilityChanged(boolean visible) {
        if (visible) {
            owner.drawOverlay();
        } else if (owner.getView() != null) {
            ((FrameLayout) owner.getView()).getOverlay().clear();
        }
    }
}
