/*
 * Starts the app's QR scanner for a web page and delivers the result. exec stores needResult and a
 * start time in fields, then launches the scanner with request code 103 inside the app's package.
 * onActivityResult reads those fields when the matching result arrives. With needResult 1 and a
 * non-empty result_url, the page gets the scanned text. Otherwise a returned bundle goes to
 * ScanResultHandler with an elapsed-time string, and failures reach the page as -401.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.jshandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.base.util.DeepLinkIntentBuilder;
import com.meituan.android.base.util.ScanResultHandler;
import com.sankuai.meituan.android.knb.util.UIUtil;
import com.sankuai.sailor.baseadapter.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码能力
 */
public class ScanQRCodeJsHandler extends BaseJsHandler {
    /**
     * Must match between exec and onActivityResult so the result is recognised.
     */
    private static final int REQUEST_CODE = 103;
    /**
     * Set by exec and read in onActivityResult; only the value 1 makes the scanned text go back to
     * the page.
     */
    public int needResult = 0;
    /**
     * 进入扫一扫页面的起始时间戳
     * 在用户扫码过后结束时间计时，提示用户用时
     */
    public long startTime;
    /**
     * Sends {status: fail, errorMsg, errorCode}; a put error is ignored, and the page still gets
     * whatever was put.
     */
    public final void sendFailure(int errorCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            json.put("errorMsg", errMsg);
            json.put("errorCode", errorCode);
        } catch (Exception exception) {
        }

        jsCallback(json);
    }

    @Override
    public final void exec() {
        JSONObject jobj = jsBean().argsJson;
        // A missing needResult defaults to 0, so the scan result is handled in the app instead of
        // being returned.
        needResult = jobj.optInt("needResult", 0);
        DeepLinkIntentBuilder builder = new DeepLinkIntentBuilder("scanQRCodeForResult");
        builder.addParam(1, "needResult");
        Intent intent = builder.buildIntent();
        Activity activity = jsHost().getActivity();
        if (activity != null) {
            intent.setPackage(activity.getPackageName());
            try {
                // Set just before launch, so the elapsed time covers the time spent in the
                // scanner.
                startTime = System.currentTimeMillis();
                activity.startActivityForResult(intent, REQUEST_CODE);
            } catch (ActivityNotFoundException e) {
                sendFailure(-1, "internal error");
            }
        } else {
            sendFailure(-1, "internal error, context null.");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {

            JsHost jsHost = jsHost();
            // Elapsed seconds use integer division, so 7900 ms becomes "7", which is formatted
            // into the scan-time string resource.
            String scanTime = String.format(jsHost.getActivity().getString(R.string.scan_qrcode_time), String.valueOf((System.currentTimeMillis() - startTime) / 1000));
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                String resultStr = "";
                Bundle bundle = null;
                if (data != null && data.getExtras() != null) {
                    bundle = data.getExtras();
                    resultStr = data.getExtras().getString("result_url");
                }
                // If needResult is 1 but the result is empty, the bundle goes to ScanResultHandler
                // and the page gets -401, as it does with no bundle.
                if (needResult == 1 && !TextUtils.isEmpty(resultStr)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("scanResult", resultStr);
                    } catch (JSONException e) {
                    }
                    jsCallback(json);
                } else if (bundle != null) {
                    // The time toast is enabled only by the enable_qrcode_time_toast flag in
                    // default shared preferences, which is false when unset.
                    ScanResultHandler.handleScanResult(bundle, this.jsHost().getActivity(), PreferenceManager.getDefaultSharedPreferences(this.jsHost().getActivity()).getBoolean("enable_qrcode_time_toast", false), scanTime);
                    // Reaching here with needResult 1 means result_url was empty, so the page gets
                    // -401 after the handler runs. With any other needResult, this path sends the
                    // page no callback at all.
                    if (needResult == 1) {
                        sendFailure(-401, "scan failed.");
                    }
                } else {
                    // A successful result code but no extras is reported as a failed scan.
                    sendFailure(-401, "scan failed.");
                }
            } else {
                // Any result code other than OK, such as a cancel, sends -401 and shows a
                // scan-failed toast when an activity is available.
                sendFailure(-401, "scan failed.");
                if (jsHost != null) {
                    Activity activity = jsHost.getActivity();
                    if (activity != null) {
                        UIUtil.showShortToast(activity, activity.getString(R.string.scan_qrcode_failed));
                    }
                }
            }
        }
    }
}
