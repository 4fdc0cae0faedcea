/*
 * Runs when the overheat dialog appears. It sets ThermalManager.dialogShowing, so further
 * showOverheatDialog calls return early until OverheatDialogDismissListener clears it. It also
 * logs a page view tagged with the courier id, or an empty string when no courier is loaded.
 */
package com.sankuai.sailor.base.manager;

import android.content.DialogInterface;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

import java.util.HashMap;

public final class OverheatDialogShowListener implements DialogInterface.OnShowListener {
    public final ThermalManager thermalManager;

    public OverheatDialogShowListener(ThermalManager thermalManager) {
        this.thermalManager = thermalManager;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        thermalManager.dialogShowing = true;
        HashMap hashMap = new HashMap();
        hashMap.put("courier_id", CourierManageModel.getInstance().getCourier() != null ?
                CourierManageModel.getInstance().getCourier().id : "");
        Statistics.getChannel("sailor_d").writePageView(AppUtil.generatePageInfoKey(this), "c_sailor_d_if3eethq", hashMap);
    }
}
