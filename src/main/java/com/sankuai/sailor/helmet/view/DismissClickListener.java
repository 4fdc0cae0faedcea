/*
 * Closes the rebind-reason bottom sheet without passing any reason to its listener, after first
 * handing the clicked view to AopHelper.onViewClicked.
 */
package com.sankuai.sailor.helmet.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

/**
 * 关闭按钮点击处理器
 */
public final class DismissClickListener implements View.OnClickListener {
    public final RebindHelmetReasonBottomSheet sheet;

    public DismissClickListener(RebindHelmetReasonBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        sheet.dismiss();
    }
}
