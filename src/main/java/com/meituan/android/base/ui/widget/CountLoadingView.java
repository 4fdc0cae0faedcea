/*
 * A FrameLayout that inflates a loading item, holding a progress bar and a count text, from a
 * layout resource and lets callers replace that count text.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.common.ui.R;

public class CountLoadingView extends FrameLayout {
    public TextView countView;

    public CountLoadingView(Context context) {
        super(context);
        initView();
    }

    public CountLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public final void initView() {
        // Inflating with a null parent drops the item root's XML layout params, so addView applies
        // FrameLayout's default params instead.
        View countLoadingItem = View.inflate(getContext(), R.layout.commonui_count_loading_item, null);
        addView(countLoadingItem);
        countView = (TextView) countLoadingItem.findViewById(R.id.loading_item_count);
        ProgressBar loadingView = (ProgressBar) countLoadingItem.findViewById(R.id.loading_item_progress);
    }

    public void setText(CharSequence s) {
        // countView is found by initView in every constructor; it is null if the inflated layout
        // lacks the loading_item_count id.
        countView.setText(s);
    }
}
