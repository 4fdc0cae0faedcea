/*
 * Bridges a JS request to a native QR scan page and hands the outcome back to JS. scanQRCode keeps
 * the JS callback and opens the scan page through FoundationRouter, passing dismissOpportunity and
 * schemes from param. A broadcast that reaches localReceiver goes to onActivityResult, which
 * builds a {status, data} map, invokes the kept callback once and then clears it. status and data
 * are static, so the latest result is shared across instances, and scanQRCodeDismiss reads status
 * from there.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.module;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.load.engine.f;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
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
     * Pending scanQRCode callback. While it is null no scan is waiting, and onActivityResult
     * ignores broadcasts.
     */
    private MPJSCallBack mActivityResultCallback;

    /**
     * Static last result code, 1 until a result arrives. A result without a resultCode extra
     * stores 3.
     */
    private static int status = 1;

    private static String data = "";


    public QRScanModule(MPContext machContext) {
        super(machContext);
    }

    @JSMethod(methodName = "scanQRCode")
    public void scanQRCode(MachMap param, MPJSCallBack callback) {

        try {
            // This cast unboxes the value. A missing value throws NullPointerException and a
            // non-integer one throws ClassCastException. Neither is caught, and both happen before
            // the callback is kept.
            int dismissOpportunity = (int) param.get("dismissOpportunity");
            mActivityResultCallback = callback;
            Bundle b = new Bundle();
            b.putInt("dismissOpportunity", dismissOpportunity);
            b.putString("schemes", (String) param.get("schemes"));
            f.registerScanReceiver(getMachContext().getContext(), localReceiver);
            FoundationRouter.open(PushLogger.getContext(), AppUrls.scheme + "/scanQRCodePage", b);
        } catch (ActivityNotFoundException e) {
            f.unregisterScanReceiver(getMachContext().getContext());
            SailorUtils.logWarnThrowable(TAG, e);
        }
    }

    /**
     * Answers at once from the static status, always with an empty-string value. Status 1 gives
     * data {"": ""}, and any other code, such as 3, gives data {desc: ""}.
     */
    @JSMethod(methodName = "scanQRCodeDismiss")
    public void scanQRCodeDismiss(MPJSCallBack callback) {
        MachMap ret = new MachMap();
        ret.put("status", status);
        MachMap scanCallbackParamMap = new MachMap();
        String scanResultDataKey;
        if (status == 1) {
            scanResultDataKey = "";
        } else {
            scanResultDataKey = "desc";
        }
        scanCallbackParamMap.put(scanResultDataKey, "");
        ret.put("data", (Object) scanCallbackParamMap);
        callback.invoke(ret);
    }

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            SailorUtils.logWarnWithTagCopy("QRScanModule", "Received local broadcast with data: " + intent.getDataString());
            onActivityResult(intent);
        }
    };

    /**
     * For resultCode 1 and result_url u the reply is {status: 1, data: {result: u}}. Any other
     * code puts the url under desc instead.
     */
    private void onActivityResult(Intent data) {
        if (data == null || mActivityResultCallback == null) {
            return;
        }
        SailorUtils.logWarnWithTagCopy("QRScanModule", "onActivityResult");
        MachMap ret = new MachMap();
        status = data.getIntExtra("resultCode", 3);
        ret.put("status", status);

        MachMap scanCallbackParamMap = new MachMap();
        String scanResultType;
        if (status != 1) {
            scanResultType = "desc";
        } else {
            scanResultType = "result";
        }
        QRScanModule.data = data.getStringExtra("result_url");
        scanCallbackParamMap.put(scanResultType, QRScanModule.data);
        ret.put("data", (Object) scanCallbackParamMap);
        mActivityResultCallback.invoke(ret);
        // Cleared so that a second broadcast for the same scan is dropped by the null check above.
        mActivityResultCallback = null;
        f.unregisterScanReceiver(getMachContext().getContext());
    }
}
