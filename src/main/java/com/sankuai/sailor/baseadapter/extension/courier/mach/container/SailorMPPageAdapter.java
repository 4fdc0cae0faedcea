/*
 * Builds the two placeholder views a DaltaVo page falls back to: a static loading text, and an
 * error text that asks the render delegate to retry when tapped.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.machpro.container.AbstractRenderDelegate;
import com.sankuai.waimai.daltavo.container.MPPageAdapterDefault;
import com.rallavik.android.i18n.I18nFacade;

/**
 * Loading and error views for DaltaVo pages: a white screen with centred text that falls back to
 * fixed English when a translation is missing.
 */
public class SailorMPPageAdapter extends MPPageAdapterDefault {

    @Override
    public View createLoadingView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        // The translation client is fetched on each call, and "Loading..." is shown when the key
        // has no translation.
        textView.setText(I18nFacade.getProductClient("7", "YOUR_I18N_PROJECT_KEY_2")
                .translateOrDefault("d_common_loading", "Loading..."));
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(textView, layoutParams);
        return frameLayout;
    }

    @Override
    public View createErrorView(Context context, final AbstractRenderDelegate delegate) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.WHITE);
        TextView textView = new TextView(context);
        textView.setText(I18nFacade.getProductClient("7", "YOUR_I18N_PROJECT_KEY_2")
                .translateOrDefault("d_bundle_error_text", "Something went wrong! Please try again."));
        // The 20 px padding on every side enlarges the area that can be tapped to retry.
        textView.setPadding(20, 20, 20, 20);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AopHelper is told of the click before the retry starts.
                AopHelper.onViewClicked(v);
                // With a null delegate, a tap has no effect beyond the AopHelper notice.
                if (delegate != null) {
                    delegate.retry();
                }
            }
        });
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(textView, layoutParams);
        return frameLayout;
    }
}
