/*
 * Long-click handler that always returns true, so every long press counts as handled and no
 * default long-press behavior runs.
 */
package com.sankuai.waimai.machpro.component.webview;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        int code = MPWebView.DEFAULT_CODE;
        return true;
    }
}
