/*
 * Exposes two API methods that open the system SMS composer, with the deprecated sendSMS simply
 * forwarding to sendSms. sendSms turns the comma-separated phoneNumber into a semicolon-separated
 * smsto: URI and attaches the body when present. It then starts the activity and reports success
 * right away, without waiting for the user to send.
 */
package com.meituan.msi.api.sendmessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;

public class SendSMSApi implements IMsiApi {

    @Deprecated
    @MsiApiMethod(name = "sendSMS", onUiThread = true, request = SendSMSParams.class)
    public void sendSMS(SendSMSParams params, ApiContext apiContext) {

        sendSms(params, apiContext);
    }


    /**
     * 调起发送短信界面
     */
    @MsiApiMethod(name = "sendSms", onUiThread = true, request = SendSMSParams.class)
    public void sendSms(SendSMSParams params, ApiContext apiContext) {

        Context activity = apiContext.getActivity();
        if (activity == null) {
            // With no activity, nothing can be launched, so the call fails with error code 58999
            // and returns.
            apiContext.onError("activity is null", ApiError.create(58999));
            return;
        }

        String content = TextUtils.isEmpty(params.content) ? "" : params.content;
        String target = TextUtils.isEmpty(params.phoneNumber) ? "" : params.phoneNumber;

        // Example: "123,,456" becomes "123;456", because empty entries after the first are
        // skipped. The first entry is always kept, so ",456" becomes ";456".
        String[] targets = target.split(",");
        if (targets != null && targets.length > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(targets[0]);
            for (int i = 1; i < targets.length; ++i) {
                if (!TextUtils.isEmpty(targets[i])) {
                    sb.append(";").append(targets[i]);
                }
            }
            target = sb.toString();
        } else {
            target = "";
        }

        Uri smsUri = Uri.parse("smsto:" + (TextUtils.isEmpty(target) ? "" : target));
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("sms_body", content);
        }
        // NEW_TASK allows startActivity to be called on a plain Context that is not necessarily an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        apiContext.onSuccess("");
    }

}
