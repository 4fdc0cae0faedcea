/*
 * Forwards each click on its view to the activity's onActionClick, after first passing the view to
 * AopHelper.onViewClicked.
 */
package com.meituan.android.edfu.mbar.view;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class ScanActivityClickListener implements View.OnClickListener {
    public final QRScanActivity activity;

    public ScanActivityClickListener(QRScanActivity qRScanActivity) {
        this.activity = qRScanActivity;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        this.activity.onActionClick();
    }
}
