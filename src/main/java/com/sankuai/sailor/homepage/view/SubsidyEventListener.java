/*
 * Logs each Mach Pro event it receives under the HomeSubsidyView tag. For closeSubsidyPopup only,
 * it clears the subsidy popup data on the CourierSubsidyModel singleton by setting it to null; the
 * MachMap payload is never read.
 */
package com.sankuai.sailor.homepage.view;

import android.text.TextUtils;

import com.sankuai.sailor.homepage.api.model.CourierSubsidyModel;
import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;
import com.dianping.codelog.Utils.SailorUtils;

public final class SubsidyEventListener implements EventListener2 {

    @Override
    public final void onReceiveEvent(String event, MachMap machMap) {
        // 1. 记录接收到的原始事件标识
        String logContent = "onReceiveEvent: " + event;
        SailorUtils.logWarnWithTagCopy("HomeSubsidyView", logContent);

        // 2. 校验事件名为 "closeSubsidyPopup"
        if (TextUtils.equals(event, "closeSubsidyPopup")) {

            // 3. 清空补贴弹窗数据
            CourierSubsidyModel.getInstance().setPopupViewCourierSubsidy(null);
        }
    }
}
