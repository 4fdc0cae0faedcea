/*
 * Button handler for the overheat dialog built in ThermalManager.showOverheatDialog. It dismisses
 * the dialog and logs a click event tagged with the courier id, or an empty string when no courier
 * is loaded, under the same page id used by OverheatDialogShowListener.
 */
package com.sankuai.sailor.base.manager;

import android.content.DialogInterface;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;

import java.util.HashMap;

// 点击按钮：关闭弹窗并上报点击埋点
public final class OverheatDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HashMap hashMap = new HashMap();
        hashMap.put("courier_id", CourierManageModel.getInstance().getCourier() != null ?
                CourierManageModel.getInstance().getCourier().id : "");
        Statistics.getChannel("sailor_d").writeModelClick(AppUtil.generatePageInfoKey(this), "b_sailor_d_g3mleo8r_mc", hashMap, "c_sailor_d_if3eethq");
    }
}
