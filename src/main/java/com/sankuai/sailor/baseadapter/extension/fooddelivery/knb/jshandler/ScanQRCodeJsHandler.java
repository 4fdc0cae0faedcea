/*
 * Opens an in-app QR code scanner for a web page and handles what it returns. exec stores
 * needResult and the start time, then opens the scanner route with request code 103.
 * onActivityResult later checks that same code and reads result_url from the returned extras. With
 * needResult 1 and a non-empty URL, the URL goes back to the page as scanResult. Otherwise the
 * extras are handed to ScanResultHandler, and reportError sends a -401 fail result when the page
 * asked for a result or when nothing came back.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.base.util.ScanResultHandler;
import com.sankuai.sailor.baseadapter.StringRes2;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.waimai.foundation.router.FoundationRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeJsHandler extends BaseJsHandler {
    /**
     * Set just before the scanner opens; onActivityResult turns the elapsed time into whole
     * seconds for the load-time text.
     */
    public long startTime;
    /**
     * A value of 1 asks for the scanned URL to be returned to the page; it is read from the
     * arguments in exec and checked again when the result arrives.
     */
    public int needResult;

    /**
     * Logs the error and sends a fail result; if a put fails, that is logged and the callback is
     * still sent.
     */
    public final void reportError(int errorCode, String errorMsg) {
        SailorUtils.logWarnWithTagCopy("scanQR",
                "ScanQRCodeJsHandler jsCallbackErrorResult， " +
                        "errorMsg: " +
                        errorMsg +
                        ", " +
                        "errorCode" +
                        errorCode);
        JSONObject executionResult = new JSONObject();
        try {
            executionResult.put("status", "fail");
            executionResult.put("errorMsg", errorMsg);
            executionResult.put("errorCode", errorCode);
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("scanQR", e);
        }
        jsCallback(executionResult);
    }

    @Override
    public final void exec() {
        // optInt falls back to 0 when the key is absent or is not a number.
        needResult = jsBean().argsJson.optInt("needResult", 0);

        String actionUrl = AppUrls.scheme + "/scanQRCodePage";
        Bundle extra = new Bundle();

        Activity context = jsHost().getActivity();
        if (context != null) {
            try {
                startTime = System.currentTimeMillis();
                // Request code 103 is what onActivityResult requires; any other code is logged and
                // ignored there.
                FoundationRouter.builder().setExtras(extra).setRequestCode(103).open(context, actionUrl);
                SailorUtils.logWarnWithTagCopy("scanQR",
                        "ScanQRCodeJsHandler startActivity for result");
            } catch (ActivityNotFoundException e) {
                reportError(-1, "internal error");
            }
        } else {
            reportError(-1, "internal error, context null.");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SailorUtils.logWarnWithTagCopy("scanQR",
                "ScanQRCodeJsHandler onActivityResult, request code:" + requestCode +
                        ", result code: " + resultCode +
                        ", needResult: " + needResult);
        if (requestCode != 103) {
            SailorUtils.logWarnWithTagCopy("scanQR",
                    "ScanQRCodeJsHandler wrong requestCode, return, requestCode: " + requestCode);
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            // Integer division drops the remainder: 3500 ms elapsed gives 3 seconds for the
            // formatted string.
            String pageLoadTime = String.format(jsHost().getActivity().getString(StringRes2.scan_qrcode_time),
                    (System.currentTimeMillis() - startTime) / 1000);
            Bundle extras = null;
            String resultUrl = "";
            if (data != null && data.getExtras() != null) {
                extras = data.getExtras();
                resultUrl = data.getExtras().getString("result_url");
            }
            // If needResult is 1 but resultUrl is empty, the extras still go to ScanResultHandler
            // and the page gets -401.
            if (needResult == 1 && !TextUtils.isEmpty(resultUrl)) {
                JSONObject result = new JSONObject();
                try {
                    result.put("scanResult", resultUrl);
                } catch (JSONException e) {
                    SailorUtils.logWarnThrowable("scanQR", e);
                }
                jsCallback(result);
                SailorUtils.logWarnWithTagCopy("scanQR",
                        "ScanQRCodeJsHandler onResultOk, handle success");
            } else if (extras != null) {
                SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(jsHost().getActivity());
                // The toast setting defaults to false when the preference was never stored.
                boolean bShowLoadTimeToast = mPreferences.getBoolean("enable_qrcode_time_toast", false);
                ScanResultHandler.handleScanResult(extras, jsHost().getActivity(), bShowLoadTimeToast, pageLoadTime);
                SailorUtils.logWarnWithTagCopy("scanQR",
                        "ScanQRCodeJsHandler onResultOk, handle uniform");
                // A page that asked for a result still gets -401 here, since no URL is returned to
                // it.
                if (needResult == 1) {
                    reportError(-401, "scan failed.");
                }
            } else {
                SailorUtils.logWarnWithTagCopy("scanQR",
                        "ScanQRCodeJsHandler onResultOk, handle nothing");
                reportError(-401, "scan failed.");
            }
        } else {
            // Any result code other than RESULT_OK, such as a cancelled scan, reaches the page as
            // -401.
            reportError(-401, "scan failed.");
        }
    }
}
