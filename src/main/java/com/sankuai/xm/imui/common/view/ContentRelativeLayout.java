/*
 * Limits the measured width of a RelativeLayout to a fraction of the screen width, read from the
 * msgContentWidthRatio attribute with a default of 0.68, or to a pixel value set later. Only the
 * size in the width spec is lowered and its mode is kept; height passes through.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.sankuai.xm.imui.StyleableIds;

public class ContentRelativeLayout extends RelativeLayout {
    /**
     * 0 means no limit, since onMeasure clamps only when this is positive.
     */
    public int maxWidth = 0;

    public boolean maxWidthEnabled = true;

    public ContentRelativeLayout(Context context) {
        this(context, null);
    }

    public ContentRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributeArray =
                context.obtainStyledAttributes(attrs, StyleableIds.xm_sdk_msg_content);
        setMaxWidthWithRatio(
                attributeArray.getFloat(
                        StyleableIds.xm_sdk_msg_content_msgContentWidthRatio, 0.68f));
        attributeArray.recycle();
    }

    private void setMaxWidthWithRatio(float maxWidthRatio) {
        if (maxWidthRatio <= 0) {
            return;
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Uses the full display width, not the parent's: on a 1080 px wide screen the default
        // ratio gives (int) 734.4 = 734 px. A ratio of 0 or below leaves the previous value in
        // place.
        maxWidth = (int) (displayMetrics.widthPixels * maxWidthRatio);
    }

    public final void setMaxWidthEnabled(boolean maxWidthEnabled) {
        this.maxWidthEnabled = maxWidthEnabled;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxWidthRate(float maxWidthRate) {
        setMaxWidthWithRatio(maxWidthRate);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Turning maxWidthEnabled off or setting maxWidth to 0 passes the spec through unchanged.
        if (maxWidthEnabled && maxWidth > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            if (width > maxWidth) {
                width = maxWidth;
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
