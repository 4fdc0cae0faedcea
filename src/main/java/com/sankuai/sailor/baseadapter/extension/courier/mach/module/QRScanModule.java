/*
 * Opens the app's QR scan page for script code and reports the outcome back. scanQRCode saves the
 * callback, registers localReceiver through QRScanUtil and routes to the scan page. A broadcast
 * received by localReceiver is turned by onActivityResult into a status/data map, delivered once
 * to the saved callback. The last status and result sit in static fields shared by every instance,
 * and scanQRCodeDismiss answers from that stored status.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.mach.utils.QRScanUtil;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class QRScanModule extends MPModule {

    private static final String TAG = "QRScanModule";
    /**
     * The callback of the scan in progress; cleared after one delivery, so later broadcasts are
     * ignored.
     */
    private MPJSCallBack mActivityResultCallback;

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            SailorUtils.logWarnWithTagCopy(TAG, "Received local broadcast with data: " + intent.getDataString());
            onActivityResult(intent);
        }
    };


    /**
     * Static, so a result stored by one module instance is seen by all others.
     */
    private static String data = "";
    private static int status = 1;

    public QRScanModule(MPContext mpContext) {
        super(mpContext);
    }

    private void onActivityResult(Intent intent) {
        if (intent == null || mActivityResultCallback == null) {

        } else {
            SailorUtils.logWarnWithTagCopy(TAG, "onActivityResult");
            MachMap result = new MachMap();
            // A missing resultCode counts as 3. Any status other than 1 is reported to QRScanUtil,
            // with 2 passed as 8 and every other value as 4.
            status = intent.getIntExtra("resultCode", 3);
            if (status != 1) {
                QRScanUtil.reportScanSuccess(status == 2 ? 8 : 4, 2, "");
            }

            result.put("status", status);
            MachMap data = new MachMap();
            QRScanModule.data = intent.getStringExtra("result_url");
            // Status 1 puts the URL under result; any other status puts it under desc.
            data.put(status == 1 ? "result" : "desc", QRScanModule.data);
            result.put("data", data);
            mActivityResultCallback.invoke(result);
            mActivityResultCallback = null;
            // The receiver is unregistered after delivery, so each scan needs a new scanQRCode
            // call.
            QRScanUtil.unregisterBroadcastReceiver(getMachContext().getContext());
        }
    }

    @JSMethod(methodName = "keemart")
    public MachMap keemart(MPJSCallBack callBack) {
        MachMap machMap = new MachMap();
        machMap.put("status", 1);
        MachMap data = new MachMap();
        machMap.put("data", data);

        return machMap;
    }

    @JSMethod(methodName = "scanQRCode")
    public void scanQRCode(MachMap map, MPJSCallBack callBack) {
        try {
            // dismissOpportunity must be an Integer; a missing or differently typed entry throws
            // before anything is registered, and only ActivityNotFoundException is caught below.
            int dismissOpportunity = (int) map.get("dismissOpportunity");

            this.mActivityResultCallback = callBack;
            Bundle bundle = new Bundle();

            bundle.putInt("dismissOpportunity", dismissOpportunity);
            bundle.putString("schemes", (String) map.get("schemes"));
            // The receiver is registered before routing; if routing throws
            // ActivityNotFoundException, it is unregistered again.
            QRScanUtil.registerBroadcastReceiver(getMachContext().getContext(), localReceiver);
            FoundationRouter.open(PushLogger.getContext(), AppUrls.scheme + "/scanQRCodePage", bundle);
        } catch (ActivityNotFoundException e) {
            QRScanUtil.unregisterBroadcastReceiver(getMachContext().getContext());
            SailorUtils.logWarnThrowable(TAG, e);
        }
    }

    @JSMethod(methodName = "scanQRCodeDismiss")
    public void scanQRCodeDismiss(MPJSCallBack jsCallBack) {
        MachMap machMap = new MachMap();
        machMap.put("status", status);
        MachMap data = new MachMap();
        // With status 1 the key is the empty string, otherwise desc; the value is always empty.
        data.put(status == 1 ? "" : "desc", "");
        machMap.put("data", data);
        jsCallBack.invoke(machMap);
    }
}
