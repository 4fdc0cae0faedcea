/*
 * Holds a primary and a secondary TextView plus optional template views. Text size, gravity, max
 * lines, typeface, paint flags and ellipsize are copied from the templates onto the views. The
 * primary view exists from construction and the secondary one only after getSecondaryView. reset
 * drops all four references, after which the apply methods need views to be assigned again first.
 */
package com.sankuai.waimai.mach.text;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.waimai.mach.Mach;

public final class TextViewSet {
    public TextView primaryView;
    public TextView primaryTemplate;
    public TextView secondaryView;
    public TextView secondaryTemplate;

    /**
     * Views are created from Mach.getContext() with wrap-content FrameLayout params.
     */
    public TextViewSet() {
        this.primaryView = new TextView(Mach.getContext());
        this.primaryView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final TextView getPrimaryView() {
        return primaryView;
    }

    /**
     * Synchronized so that concurrent first calls create only one secondary view.
     */
    public final synchronized TextView getSecondaryView() {
        if (secondaryView == null) {
            this.secondaryView = new TextView(Mach.getContext());
            this.secondaryView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return secondaryView;
    }

    public final void reset() {
        this.primaryView = null;
        this.primaryTemplate = null;
        this.secondaryView = null;
        this.secondaryTemplate = null;
    }

    /**
     * A missing template is replaced by a fresh TextView, so the primary view then gets that
     * view's default style; the text is cleared first. Text size is set in pixels because
     * getTextSize returns pixels, and the default scaled unit would scale it a second time.
     */
    public final void applyPrimaryStyle() {
        if (this.primaryTemplate == null) {
            this.primaryTemplate = new TextView(Mach.getContext());
        }
        this.primaryView.setText(null);
        this.primaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, primaryTemplate.getTextSize());
        this.primaryView.setGravity(primaryTemplate.getGravity());
        this.primaryView.setMaxLines(primaryTemplate.getMaxLines());
        this.primaryView.setTypeface(primaryTemplate.getTypeface());
        this.primaryView.setPaintFlags(primaryTemplate.getPaintFlags());
        this.primaryView.setEllipsize(primaryTemplate.getEllipsize());
    }

    /**
     * Requires secondaryView to exist, which getSecondaryView ensures. Unlike the primary path,
     * letter spacing is copied too.
     */
    public final void applySecondaryStyle() {
        if (this.secondaryTemplate == null) {
            this.secondaryTemplate = new TextView(Mach.getContext());
        }
        this.secondaryView.setText(null);
        this.secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondaryTemplate.getTextSize());
        this.secondaryView.setGravity(secondaryTemplate.getGravity());
        this.secondaryView.setMaxLines(secondaryTemplate.getMaxLines());
        this.secondaryView.setTypeface(secondaryTemplate.getTypeface());
        this.secondaryView.setPaintFlags(secondaryTemplate.getPaintFlags());
        this.secondaryView.setEllipsize(secondaryTemplate.getEllipsize());
        this.secondaryView.setLetterSpacing(secondaryTemplate.getLetterSpacing());
    }
}
