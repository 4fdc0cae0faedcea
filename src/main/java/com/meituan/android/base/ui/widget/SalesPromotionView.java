/*
 * Shows a fixed promotion layout on a set background, inflated into this frame when the view is
 * built from XML.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.common.ui.R;

/**
 * 促销专用标题式View
 */
public class SalesPromotionView extends FrameLayout {

    public final View contentView;

    public SalesPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.commonui_sale_promotion_background);
        // inflate with a non-null root attaches the layout and returns the root, so contentView is
        // this view itself.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.commonui_sales_promotion_layout, this);
    }


}
