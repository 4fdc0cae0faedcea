/*
 * Inspects a JSON API result for a business code. For two specific codes it shows the server
 * message on the top activity and reports a metric. It returns true only for those two codes.
 */
package com.sankuai.sailor.infra.base.errorcode;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.util.HashMap;

public final class ErrorCodeHandler {

    /**
     * Expects a non-null result. A missing "code" returns false, while a non-primitive or
     * non-numeric code throws.
     */
    public static boolean handleErrorCode(JsonObject result, String api) {
        boolean isUnHandle = false;
        if (!result.has("code")) {
            return false;
        }
        int code = result.getAsJsonPrimitive("code").getAsInt();
        // The message comes from "message" if present and not JSON null, else from "msg" if it is
        // a primitive, else this default. An empty string from either key also falls back to the
        // default.
        String errorMessage = "service error";
        if (result.has("message") && !result.get("message").isJsonNull() && result.getAsJsonPrimitive("message") != null) {
            errorMessage = result.getAsJsonPrimitive("message").getAsString();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "service error";
            }
        } else if (result.has("msg") && result.get("msg").isJsonPrimitive()) {
            errorMessage = result.getAsJsonPrimitive("msg").getAsString();
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "service error";
            }
        } else if (!TextUtils.isEmpty("")) {
            errorMessage = "";
        }
        // The top activity is fetched once before the code check. When no activity is on top, the
        // toast or alert is skipped but the metric is still reported.
        final Activity resumedActivity = ProviderRegistry.getInstance().getActivityProvider().getTopActivity();
        // Code 299000001 shows a toast carrying an ErrorCodeInfo of type "B". For example, api
        // "/a" gives the info message "api: /amessage: common error 299000001".
        if (code == 299000001) {
            isUnHandle = true;
            if (TextUtils.isEmpty(api)) {
                api = "";
            }
            String finalErrorMessage = errorMessage;
            ErrorCodeInfo errorCodeInfo = new ErrorCodeInfo(String.valueOf(code), "B", "api: " + api + "message: common error " + code);
            if (resumedActivity != null) {
                ThreadUtils2.runOnMainThread(new ErrorTipRunnable(resumedActivity, finalErrorMessage, errorCodeInfo));
            }
        } else if (code == 299000002) {
            isUnHandle = true;
            final String finalErrorMessage1 = errorMessage;
            if (resumedActivity != null) {
                ThreadUtils2.runOnMainThread(new ErrorAlertRunnable(resumedActivity, finalErrorMessage1));
            }
        }
        // One metric point is recorded per handled code, tagged with the code and the api path; a
        // null api is recorded as an empty string.
        if (isUnHandle) {
            HashMap<String, String> dimensions = new HashMap<>();
            dimensions.put("code", String.valueOf(code));
            if (TextUtils.isEmpty(api)) {
                api = "";
            }
            dimensions.put("apiPath", api);
            ProviderRegistry.getInstance().getMonitorReporter().reportValue("InfraCommonExceptionTips", 1.0f, dimensions);
        }
        return isUnHandle;
    }
}
