/*
 * Opens a QR scanner from a web page and returns the scan outcome to it. exec reads "needResult",
 * records the start time and hands an intent to a ScanLauncher obtained from the ServiceLocator.
 * onActivityResult handles only request code 103. When the page asked for the raw result and a
 * "result_url" came back, it returns that URL as "scanResult"; otherwise the result bundle goes to
 * ScanResultHandler, with the elapsed time available for a toast. Failures reach the page as a
 * normal callback whose JSON has status "fail".
 */
package com.sankuai.sailor.baseadapter.commons.knb.jshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.base.util.DeepLinkIntentBuilder;
import com.meituan.android.base.util.ScanResultHandler;
import com.sankuai.sailor.baseadapter.commons.ScanResIds;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeJsHandler extends BaseJsHandler {

    /**
     * Set just before launch and read in onActivityResult to compute the scan duration.
     */
    public long startTime;

    /**
     * Resolved when the handler is constructed, so the service must already be registered by then.
     */
    public final ScanLauncher scanLauncher = (ScanLauncher) ServiceLocator.getInstance().getService(ScanLauncher.class);
    public abstract static class ScanLauncher {

        public abstract void launch(Activity activity, Intent intent);
    }

    /**
     * 1 asks for the raw scan URL back; any other value lets ScanResultHandler process the result.
     */
    public int needResult;

    public ScanQRCodeJsHandler() {
    }

    /**
     * 输出json的 callback结果
     */
    public final void jsCallbackErrorResult(int errorCode, String errorMsg) {
        // Errors go through jsCallback rather than jsCallbackError, so the page receives a JSON
        // object with status, errorMsg and errorCode.
        SailorUtils.logWarnWithTagCopy("scanQR", "ScanQRCodeJsHandler jsCallbackErrorResult， errorMsg: " + errorMsg + ", errorCode" + errorCode);
        JSONObject result = new JSONObject();
        try {
            result.put("status", "fail");
            result.put("errorMsg", errorMsg);
            result.put("errorCode", errorCode);
        } catch (Exception ex) {
            SailorUtils.logWarnThrowable("scanQR", ex);
        }

        jsCallback(result);
    }

    @Override
    public final void exec() {
        // A missing "needResult" defaults to 0, meaning the result is handled uniformly.
        needResult = jsBean().argsJson.optInt("needResult", 0);
        DeepLinkIntentBuilder builder = new DeepLinkIntentBuilder("scanQRCodeForResult");
        builder.addParam(1, "needResult");
        Intent intent = builder.buildIntent();
        Activity activity = jsHost().getActivity();
        if (activity != null) {
            // Limits the intent to activities inside this app's package.
            intent.setPackage(activity.getPackageName());
            try {
                startTime = System.currentTimeMillis();
                jsBean();
                scanLauncher.launch(activity, intent);
            } catch (ActivityNotFoundException e) {
                // Only ActivityNotFoundException is caught here; it reaches the page as error -1.
                jsCallbackErrorResult(-1, "internal error");
            }
        } else {
            jsCallbackErrorResult(-1, "internal error, context null.");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other request code gets only the base class handling.
        if (requestCode == 103) {
            // Integer division gives whole seconds; for example, 2500 ms becomes "2".
            String scanCostString = String.format(jsHost().getActivity().getString(ScanResIds.scan_qrcode_time), String.valueOf(((System.currentTimeMillis() - startTime) / 1000)));
            // -1 is Activity.RESULT_OK. Any other code, such as a cancel, falls through to the
            // -401 error further down.
            if (resultCode == -1) {
                Bundle bundle = null;
                String resultUrl = "";
                // Without extras, bundle stays null and resultUrl stays "".
                if (intent != null && intent.getExtras() != null) {
                    bundle = intent.getExtras();
                    resultUrl = intent.getExtras().getString("result_url");
                }
                switch (needResult) {
                    case 1:
                        // With needResult 1 but no URL, the code breaks out to the uniform
                        // handling below.
                        if (!TextUtils.isEmpty(resultUrl)) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("scanResult", resultUrl);
                            } catch (JSONException ignored) {
                            }
                            jsCallback(json);
                            SailorUtils.logWarnWithTagCopy("scanQR", "ScanQRCodeJsHandler onResultOk, handle success");
                            return;
                        } else {
                            break;
                        }
                    default:
                        break;
                }
                // For needResult values other than 1, the bundle is handled and the method returns
                // with no JS callback at all. With needResult 1, the page still gets -401 after
                // the handling. If there is no bundle, -401 is sent in either case.
                if (bundle != null) {
                    // The toast flag comes from default shared preferences and defaults to false.
                    ScanResultHandler.handleScanResult(bundle, jsHost().getActivity(), PreferenceManager.getDefaultSharedPreferences(jsHost().getActivity()).getBoolean("enable_qrcode_time_toast", false), scanCostString);
                    SailorUtils.logWarnWithTagCopy("scanQR", "ScanQRCodeJsHandler onResultOk, handle uniform");
                    if (needResult != 1) {
                        return;
                    }
                }
                jsCallbackErrorResult(-401, "scan failed.");
                return;
            }
            jsCallbackErrorResult(-401, "scan failed.");
            jsHost();
            scanLauncher.getClass();
            SailorUtils.logWarnWithTagCopy("scanQR", "ScanQRCodeJsHandler onResultOk, handle nothing");
        }
    }
}
