/*
 * Close-button handler that hides the return-order popup by setting it GONE, so the popup also
 * takes no layout space.
 */
package com.sankuai.sailor.homepage.view;

import android.view.View;

/**
 * 退单弹窗关闭监听器
 */
public final class ReturnOrderPopupCloseListener implements View.OnClickListener {
    public final HomeReturnOrderPopup returnOrderPopup;

    public ReturnOrderPopupCloseListener(HomeReturnOrderPopup returnOrderPopup) {
        this.returnOrderPopup = returnOrderPopup;
    }

    @Override
    public final void onClick(View view) {
        int defaultCount = HomeReturnOrderPopup.defaultCount;

        returnOrderPopup.setVisibility(View.GONE);
    }
}
