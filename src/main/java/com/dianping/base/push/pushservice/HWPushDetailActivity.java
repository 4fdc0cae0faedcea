/*
 * Entry activity for push taps: it turns the launching intent into a VIEW intent for this app,
 * reports the tap, and starts that intent. One action carries a detail extra, which is rewrapped
 * as a URI. A notification-click action carries a url extra, which is opened directly. Any other
 * action uses the intent's data URI. Detail JSON in the URI supplies the target URL and the report
 * fields. The report is sent on PushExecutors through PushReportTask. Failures are logged through
 * PushLogger rather than thrown.
 */
package com.dianping.base.push.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

public class HWPushDetailActivity extends Activity {
    /**
     * Reports a tap on a push message (the raw message JSON) to the push statistics; the IM and
     * notification bridge activities report their taps through it too.
     */
    public static void reportPushClick(Context activity, String jsonMsg) {
        // A null message is sent as an empty string, so reportPush always gets a non-null payload;
        // the region comes from the shared i18n compass info.
        PushSdkInfo.reportPush(activity, jsonMsg == null ? "" : jsonMsg, 201,
                com.dianping.base.push.pushservice.dp.PushI18nSingleTon.getInstance().getPushI18nCompassInfo().region);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Stays empty unless the detail payload has a callbackUrl; it is handed to PushReportTask
        // with the report.
        String callbackUrl = "";
        super.onCreate(savedInstanceState);
        Intent target = null;

        try {
            Intent intent = this.getIntent();
            String action = intent.getAction();
            Uri uri;
            if (action.equals("dpmtpush.action.oppopush")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        extras.get(key).toString();
                    }
                }

                String detailExtra = extras.get("detail").toString();
                // The detail extra is decoded and set as the detail query parameter of a new URI,
                // so this branch reaches the shared parsing below in the same form as the data-URI
                // branch.
                uri = (new Uri.Builder()).scheme("dpmtpush").appendPath("push").appendQueryParameter("detail", Uri.decode(detailExtra)).build();
                StatisticsHelper helper = StatisticsHelper.getInstance(this.getApplicationContext());
                uri.toString();
                helper.getClass();
            } else {
                // The notification-click branch opens its url itself and returns, skipping the
                // detail parsing below.
                if (action.equals("com.dianping.dpmtpush.CLICK_NOTIFICATION")) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                    String url = intent.getStringExtra("url");
                    // Without a url there is nothing to open; the method logs and returns.
                    if (TextUtils.isEmpty(url)) {
                        PushLogger.logNetworkPair("HWPushDetailActivity", "com.dianping.dpmtpush.CLICK_NOTIFICATION is null");
                        return;
                    }

                    viewIntent.setData(Uri.parse(url));
                    // The tap is reported and the view started only when some activity can handle
                    // the URL; setPackage limits the VIEW intent to this app, and fromPushMsg
                    // marks the launch as coming from a push.
                    if (viewIntent.resolveActivity(getPackageManager()) != null) {
                        try {
                            reportPushClick(this, intent.getStringExtra("jsonMsg"));
                            viewIntent.setPackage(this.getPackageName());
                            viewIntent.putExtra("fromPushMsg", true);
                            this.startActivity(viewIntent);
                        } catch (Throwable e) {
                            PushLogger.logNetworkTagged("HWPushDetailActivity", e.toString());
                        }
                    }

                    this.finish();
                    return;
                }

                // Any other action takes its URI straight from the intent data.
                uri = intent.getData();
                StatisticsHelper helper = StatisticsHelper.getInstance(this.getApplicationContext());
                uri.toString();
                helper.getClass();
            }

            uri.toString();
            String detail = uri.getQueryParameter("detail");
            if (!TextUtils.isEmpty(detail)) {
                JSONObject report = new JSONObject();
                Intent detailIntent = null;

                try {
                    JSONObject payload = new JSONObject(detail);
                    // The fields may sit one level down: {"detail":{"url":"a"}} unwraps to
                    // {"url":"a"}, while {"url":"a"} is used as it is.
                    if (payload.has("detail")) {
                        payload = payload.getJSONObject("detail");
                    }

                    String url = payload.optString("url", "");
                    // An empty or missing url falls back to the configured default URI, so a
                    // target intent is still built.
                    if (TextUtils.isEmpty(url)) {
                        url = PushSdkInfo.pushConfig.getDefaultUri();
                    }

                    detailIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    detailIntent.setPackage(this.getPackageName());
                    report.put("groupid", payload.optString("groupid", ""));
                    report.put("pushmsgid", payload.optString("pushmsgid", ""));
                    // country defaults to the compass region, and type defaults to 4 when
                    // pushchannel is absent.
                    report.put("country", payload.optString("country", com.dianping.base.push.pushservice.dp.PushI18nSingleTon.getInstance().getPushI18nCompassInfo().region));
                    callbackUrl = payload.optString("callbackUrl", "");
                    report.put("type", payload.optInt("pushchannel", 4));
                } catch (Exception e) {
                    e.toString();
                }

                Context applicationContext = this.getApplicationContext();
                String uriString = uri.toString();
                // The report is built and sent off this thread, together with the full URI string
                // and the callback URL.
                com.dianping.base.push.pushservice.util.PushExecutors.getInstance().execute(new PushReportTask(applicationContext, report, uriString, callbackUrl));
                target = detailIntent;
            } else {
                StatisticsHelper.getInstance(this.getApplicationContext()).getClass();
            }
        } catch (Throwable e) {
            PushLogger.logNetworkTagged("HWPushDetailActivity", e.toString());
        }

        // The target is started only if an activity resolves it; a failed start is logged, and the
        // activity then finishes.
        if (target != null) {
            if (target.resolveActivity(getPackageManager()) != null) {
                try {
                    this.startActivity(target);
                } catch (Throwable e) {
                    PushLogger.logNetworkTagged("HWPushDetailActivity", e.toString());
                }
            }
        }

        this.finish();
    }
}
