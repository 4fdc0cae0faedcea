package com.sankuai.sailor.infra.commons.widget.corner;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a RoundedCorner view: its bounds rounded by the delegate's current corner radius, so
 * the view clips its content to the same shape that drawBorder strokes.
 */
final class RoundedOutlineProvider extends ViewOutlineProvider {
    private final RoundedCornerDelegate delegate;

    RoundedOutlineProvider(RoundedCornerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), delegate.cornerRadius);
    }
}
