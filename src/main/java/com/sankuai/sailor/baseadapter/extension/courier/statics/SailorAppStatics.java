/*
 * Reports the app's first install once. A boolean in the sailor_install CIP storage marks whether
 * the first-install report is still pending, and it defaults to true when the key is absent. While
 * it is pending, the code sends a model-view analytics event keyed to the main activity's page and
 * a sailorAppDownload metric, then stores the flag as false.
 */
package com.sankuai.sailor.baseadapter.extension.courier.statics;

import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.homepage.CourierMainActivity;

import java.util.HashMap;

public final class SailorAppStatics {
    public static void recordFirstInstallIfNeeded(CourierMainActivity courierMainActivity) {
        if (TextUtils.isEmpty("sailor_install") || TextUtils.isEmpty("first_install")) {
            SailorUtils.logWarnWithTagCopy("SailorAppStatics", "recordFirstInstallIfNeeded cipChannel is empty or cipChannel is empty plz check ");
        }
        CipStorage storage = CipStorage.getInstance(PushLogger.getContext(), "sailor_install");
        if (storage.getBoolean("first_install", true)) {
            SailorUtils.logWarnWithTagCopy("SailorAppStatics", "recordFirstInstallIfNeeded");
            HashMap hashMap = new HashMap();
            hashMap.put("first_install", "sailor first install");
            JudasManualManager.EventBuilder createModelViewEvent = JudasManualManager.createModelViewEvent("b_sailor_d_s08ax8va_mv", "c_sailor_d_kx91yb2b", AppUtil.generatePageInfoKey(courierMainActivity));
            createModelViewEvent.sendWithParams(hashMap);
            createModelViewEvent.send();
            CourierMonitor.getInstance().reportMetric("sailorAppDownload", 1.0f, null);
            // The flag is cleared only after the reports are sent, so a process that dies between
            // the sends and this write reports again on the next call.
            storage.setBoolean("first_install", false);
        }
    }
}
