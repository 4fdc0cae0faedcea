/*
 * Runs a face verification for a web page through YodaConfirm and reports the result to the page.
 * exec checks that the host is a FragmentActivity and that the arguments carry a non-empty
 * requestCode. It then logs the arguments, counts a start event and starts confirmation with that
 * requestCode. The anonymous listener sends the page one answer per outcome (success, error or
 * cancel), each in its own JSON shape, and counts a matching event using the params map built in
 * exec. An exception during setup or start is reported as a system API error plus a fail event.
 */
package com.sankuai.sailor.baseadapter.extension.courier.knb.jshandler;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.sankuai.meituan.android.knb.bean.KNBJsErrorInfo;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑手端快速活体验证能力对接
 */
@Keep
public class SailorFaceVerifyJsHandler extends BaseJsHandler {
    /**
     * The tag used for every log line this handler writes.
     */
    private static final String TAG = "SailorOpenCameraJsHandler";

    @Override
    public void exec() {
        // A missing host activity, or one that is not a FragmentActivity, is reported as an
        // unsupported container.
        Activity hostActivity = jsHost().getActivity();
        if (!(hostActivity instanceof FragmentActivity)) {
            jsCallbackError(KNBJsErrorInfo.Error_5_Container_Type_Not_Support);
            return;
        }
        FragmentActivity activity = (FragmentActivity) hostActivity;
        JSONObject jobj = jsBean().argsJson;
        // Without an arguments object there is nothing to read, so the page gets a
        // missing-parameter error.
        if (null == jobj) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }
        // optString gives "" for a missing key, so a missing requestCode is caught by the isEmpty
        // check below. A missing scene passes as "" and is still sent in the monitor params.
        String requestCode = jobj.optString("requestCode");
        String scene = jobj.optString("scene");

        // The arguments are logged before requestCode is checked, so rejected requests also show
        // up in the log.
        SailorUtils.logWarnWithTagCopy(TAG, jobj.toString());

        if (TextUtils.isEmpty(requestCode)) {
            jsCallbackError(KNBJsErrorInfo.Error_521_Params_Miss_or_Invalid);
            return;
        }

        try {
            // Final so the listener can keep adding keys to it. The start event is counted with
            // only scene and requestCode, before any outcome is known.
            final HashMap<String, String> params = new HashMap<>();
            params.put("scene", scene);
            params.put("requestCode", requestCode);
            // 收集人脸识别次数
            CourierMonitor.getInstance().reportCount("face_verify_start", params);

            // YodaConfirm is bound to the checked FragmentActivity, and startConfirm receives the
            // page's requestCode.
            YodaConfirm.getInstance(activity, new YodaResponseListener() {
                @Override
                public void onYodaResponse(final String result, String s) {
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("succeed", true);
                        jsonObject.put("responseCode", s);
                        jsonObject.put("requestCode", result);
                        jsonObject.put("cancel", false);
                        // The page is answered before the success event is counted and logged.
                        jsCallback(jsonObject);
                        // 收集人脸识别类行为
                        params.put("responseCode", s);
                        CourierMonitor.getInstance().reportCount("face_verify_succeed", params);
                        SailorUtils.logWarnWithTagCopy(TAG, "onYodaResponse " + jsonObject.toString());
                    } catch (JSONException e) {
                        SailorUtils.logWarnFormattedThrowable(TAG, "onYodaResponse error", e);
                        // A JSON build failure reaches the page as code -1 with the exception
                        // message, instead of the success shape.
                        jsCallbackError(-1, e.getMessage());
                    }
                }

                @Override
                public void onError(String result, com.meituan.android.yoda.retrofit.Error error) {
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        // Unlike success and cancel, the error shape has a status field instead of
                        // succeed and cancel. It carries the message under both errMsg and
                        // errorMsg.
                        jsonObject.put("status", "fail");
                        jsonObject.put("requestCode", result);
                        jsonObject.put("errorCode", error.code);
                        jsonObject.put("errMsg", error.message);
                        jsonObject.put("errorMsg", error.message);
                        jsCallback(jsonObject);
                        // The numeric error code is stored as a string so it fits the String map
                        // used for the fail count.
                        params.put("errorCode",String.valueOf(error.code));
                        CourierMonitor.getInstance().reportCount("face_verify_fail", params);
                        SailorUtils.logWarnWithTagCopy(TAG, "onError " + jsonObject.toString());
                    } catch (JSONException e) {
                        SailorUtils.logWarnFormattedThrowable(TAG, "onError error", e);
                        jsCallbackError(-1, e.getMessage());
                    }

                }

                @Override
                public void onCancel(String result) {
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("succeed", false);
                        // A cancel has no response code, so an empty string is sent.
                        jsonObject.put("responseCode", "");
                        jsonObject.put("requestCode", result);
                        jsonObject.put("cancel", true);
                        jsCallback(jsonObject);
                        CourierMonitor.getInstance().reportCount("face_verify_cancel", params);
                        SailorUtils.logWarnWithTagCopy(TAG, "onCancel " + jsonObject.toString());
                    } catch (JSONException e) {
                        SailorUtils.logWarnFormattedThrowable(TAG, "onCancel error", e);
                        jsCallbackError(-1, e.getMessage());
                    }

                }
            }).startConfirm(requestCode);
        } catch (Exception e) {
            // Covers building the params, counting the start and calling startConfirm; the page
            // gets a system API error.
            SailorUtils.logWarnFormattedThrowable(TAG, "face verify error ", e);
            jsCallbackError(KNBJsErrorInfo.Error_8_System_Api);
            // This fail event goes through reportEvent without the params map, unlike the counted
            // events.
            CourierMonitor.getInstance().reportEvent("face_verify_fail");

        }
    }

    @Override
    public String getSignature() {
        // A constant string returned to the framework on every call.
        return "U/YiaCyNGdBnAXzHFXQCdbX+c/TZoS5ccoqfsv2fF2noLinDjEWZEz6kZhny7FjosudVKWsySJdTlHuEuiLJ7A==";
    }
}
