/*
 * Passes the sheet's selected reason to its listener, if one is set, and then closes the sheet
 * whether or not a listener exists.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * 确定按钮点击处理器
 */
public final class SubmitReasonClickListener implements View.OnClickListener {
    public final RebindHelmetReasonBottomSheet sheet;

    public SubmitReasonClickListener(RebindHelmetReasonBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        RebindHelmetReasonBottomSheet sheet = this.sheet;
        com.dianping.nvtunnelkit.kit.ValueCallback callback = sheet.listener;
        if (callback != null) {
            // ReasonOptionClickListener stores this value and enables the confirm button only when
            // the value is non-empty.
            callback.onValue(sheet.selectedReason);
        }
        sheet.dismiss();
    }
}
