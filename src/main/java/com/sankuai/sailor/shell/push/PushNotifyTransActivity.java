/*
 * Invisible trampoline activity that handles a tapped push notification and then finishes. It
 * reads the extras written by NotificationHelper: behaviour 1 routes to a URI, either directly
 * through Router or via CourierMainActivity with a redirect extra, and behaviour 2 starts a
 * wrapped Intent. Afterwards, whatever the behaviour, it marks a carried message id as read and
 * reports the click for non-polling pushes that have a raw message. Any exception is reported with
 * the URI and message as tags, and finish always runs.
 */
package com.sankuai.sailor.shell.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.graphics.LogSteps;

import com.dianping.base.push.pushservice.HWPushDetailActivity;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.baseadapter.extension.courier.router.MachPageStack;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.sankuai.sailor.homepage.api.model.SidebarManager;
import com.sankuai.waimai.router.Router;

import java.util.HashMap;

/**
 * 管理点击推送后的跳转
 */
public class PushNotifyTransActivity extends Activity {

    // 特定uri是否优先启动首页再跳转
    public final boolean shouldStartMainFirst() {
        // More than one tracked page means the app is already running, so the URI is opened
        // directly; otherwise the intent flag chooses which remote switch decides.
        final int launchCount = MachPageStack.getInstance().getActivityCount();
        LogSteps.logWithCode(launchCount, "activityCount: ", "PushNotifyTransActivity");
        if (launchCount > 1) { // 已经启动了
            SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "isStartMainFirst: false, already launched");
            return false;
        }

        // 推送intent中是否标记需要起首页
        boolean result = getIntent().getBooleanExtra("trans_start_main_first", false);
        SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "isStartMainFirstInIntent: " + result);
        if (result) {
            // 特例推送，降级开关
            boolean debuffConfig = CourierConfig.getInstance().getBoolean("SpecificPushStartMainFirst", true);
            if (!debuffConfig) {
                SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "isStartMainFirst: false, specific push but degrade");
                return false;
            }
            SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "isStartMainFirst: true, specific push and not degrade");
            return true;
        } else {
            // 普通推送，降级开关
            boolean debuffConfig = CourierConfig.getInstance().getBoolean("AndroidPushStartMainFirst", true);
            if (!debuffConfig) {
                SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "isStartMainFirst: false, degrade");
                return false;
            }
            SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "isStartMainFirst: true, common push and not degrade");
            return true;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        try {
            // trans_behave, 1-uri
            int transBehave = getIntent().getIntExtra("trans_behave", 0);
            if (transBehave == 1) {
                final String uri = getIntent().getStringExtra("trans_target_uri");
                if (!TextUtils.isEmpty(uri)) {
                    if (!Uri.parse(uri).isOpaque()) {
                        if (shouldStartMainFirst()) {
                            // 启动首页并携带redirect参数
                            SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "start main activity first, uri: " + uri);
                            Intent intent = new Intent(this, CourierMainActivity.class);
                            // CourierMainActivity receives the target as redirect_uri, so the main
                            // page is on the back stack beneath the target.
                            intent.putExtra("redirect_uri", uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            SailorUtils.logWarnWithTagCopy("PushNotifyTransActivity", "start target activity, uri: " + uri);
                            Router.startUri(this, uri);
                        }
                    } else {
                        HashMap<String, String> tags = new HashMap<>();
                        tags.put("uri", uri);
                        CourierMonitor.getInstance().reportWithTags("pushClickException", tags);
                    }
                }
            } else {
                // 2-intent
                Intent intent = getIntent().getParcelableExtra("trans_intent");
                // This branch covers every code other than 1, so the explicit check for 2 keeps
                // unknown codes from starting an activity.
                if (intent != null && transBehave == 2) {
                    startActivity(intent);
                }
            }

            // Runs for both behaviours, so any notification carrying a message id marks that
            // message read in the sidebar.
            final String messageId = getIntent().getStringExtra("message_receiver_msg_id");
            if (!TextUtils.isEmpty(messageId)) {
                SidebarManager.getInstance().getClass();
                SidebarManager.markMessageRead(messageId);
            }

            // A missing polling extra defaults to true, so clicks are only reported when the
            // sender explicitly marked the push as non-polling and supplied its raw message.
            boolean isPolling = getIntent().getBooleanExtra("trans_is_polling", true);
            String rawMsg = getIntent().getStringExtra("trans_raw_message");
            if (!isPolling && !TextUtils.isEmpty(rawMsg)) {
                HWPushDetailActivity.reportPushClick(this, rawMsg);
            }
        } catch (Exception e) {
            try {
                HashMap<String, String> tags = new HashMap<>();
                Intent intent = getIntent();
                if (intent != null) {
                    String uri = intent.getStringExtra("trans_target_uri");
                    tags.put("uri", uri == null ? "null" : uri);
                }
                tags.put("error", e.getMessage() == null ? "null" : e.getMessage());
                CourierMonitor.getInstance().reportWithTags("pushClickException", tags);
            } catch (Exception e2) {
                SailorUtils.logWarnFormattedThrowable("PushNotifyTransActivity", "reportPushNotifyTransActivity error: " + e2.getMessage(), e2);
            }
        } finally {
            // Runs on every path, including after an exception, so this activity never stays on
            // screen.
            finish();
        }
    }
}
