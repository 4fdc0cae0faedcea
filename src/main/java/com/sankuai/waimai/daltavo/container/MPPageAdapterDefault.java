/*
 * Default page adapter that builds two white layouts, each with a centered text label. The error
 * layout's label asks the render delegate to retry when tapped; the loading layout's label does
 * nothing. The show and hide hooks are inherited no-ops, so adding and removing these views is
 * left to the caller.
 */
package com.sankuai.waimai.daltavo.container;

import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public class MPPageAdapterDefault extends MPPageAdapter {
    /**
     * The click listener first reports the tap through AopHelper and then asks the delegate to
     * retry; with a null delegate the label only reports the tap.
     */
    @Override
    public View createErrorView(Context context, AbstractRenderDelegate delegate) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setText("加载失败，点击重试!!!");
        // The padding is in pixels, which widens the tappable area around the text.
        textView.setPadding(20, 20, 20, 20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AopHelper.onViewClicked(v);
                if (delegate != null) {
                    delegate.retry();
                }
            }
        });
        // Wrap-content size with center gravity keeps the label in the middle of the white layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.addView(textView, params);
        return layout;
    }

    @Override
    public View createLoadingView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layout.addView(textView, params);

        return layout;
    }
}
