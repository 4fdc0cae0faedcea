/*
 * Opens the protocol-update alert page from an action payload. A string payload is URL-decoded as
 * UTF-8, and any other object is serialized to JSON with Gson. The result is parsed as JSON, and
 * its statusCode decides whether the alert is optional or forced. Failures in decoding or building
 * are reported and leave nothing opened.
 */
package com.sankuai.sailor.homepage.logic;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.google.gson.Gson;
import com.sankuai.sailor.infra.base.monitor.ExceptionReporter;
import com.sankuai.waimai.foundation.router.FoundationRouter;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 首页显示协议是否过期
 */
public final class NotSignAgreementHelper {

    public static void showProtocolUpdateAlert(Activity activity, Object map) {
        String action = null;
        Gson gson = new Gson();
        if (map != null) {
            if (map instanceof String) {
                try {
                    // On a decode failure the action stays null, so the empty check below skips
                    // the alert.
                    action = URLDecoder.decode((String) map, "UTF-8");
                } catch (Exception e) {
                    ExceptionReporter.reportException(NotSignAgreementHelper.class, e);
                }
            } else {
                action = gson.toJson(map);
            }
            SailorUtils.logWarnWithTagCopy("NotSignAgreementProcessor", "action = " + action);
            if (!TextUtils.isEmpty(action)) {
                try {
                    final Uri.Builder builder = new Uri.Builder();
                    builder.scheme("sailord")
                           .authority("app.example")
                           .path("machproalert")
                           .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_protocol_update_alert")
                           .appendQueryParameter("cancelable", "1");
                    JSONObject params = new JSONObject();
                    // An action that is not a JSON object throws here, and the catch below reports
                    // it.
                    JSONObject actionJson = new JSONObject(action);
                    // A missing statusCode reads as 0, which falls to the default case.
                    int statusCode = actionJson.optInt("statusCode");
                    SailorUtils.logWarnWithTagCopy("NotSignAgreementProcessor", "statusCode = " + statusCode);
                    // Code 10 sends force "0" and code 20 sends force "1"; any other code returns
                    // without opening anything.
                    switch (statusCode) {
                        case 10:
                            params.put("force", "0");
                            break;
                        case 20:
                            params.put("force", "1");
                            break;
                        default:
                            return;
                    }
                    builder.appendQueryParameter("data", params.toString());
                    FoundationRouter.open(activity, builder.build().toString());
                    SailorUtils.logWarnWithTagCopy("NotSignAgreementProcessor", "startUri = " + builder.build().toString());
                } catch (Exception e) {
                    ExceptionReporter.reportException(NotSignAgreementHelper.class, e);
                }
            }
        } else {
            SailorUtils.logWarnWithTagCopy("NotSignAgreementProcessor", "action is null");
        }
    }
}
