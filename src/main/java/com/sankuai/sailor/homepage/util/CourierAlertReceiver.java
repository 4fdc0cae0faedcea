/*
 * Handles the delivery-success alert broadcast. It reads a JSON string from the "data" extra and
 * takes its title, then posts an ActivityRunnable for the receiving activity with that title after
 * one second. Nothing is posted when the activity has been collected, the extra is empty, or no
 * non-empty title can be parsed.
 */
package com.sankuai.sailor.homepage.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.ActivityRunnable;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class CourierAlertReceiver extends BroadcastReceiver {
    public final WeakReference<Activity> activityRef;

    public CourierAlertReceiver(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        String json = intent.getStringExtra("data");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // 解析 JSON 中的 title
        String title = null;
        try {
            JSONObject data = new JSONObject(json);
            // getString throws when "title" is missing or the text is not JSON. The catch leaves
            // title null, so such a payload is dropped silently.
            title = data.getString("title");
        } catch (Exception ignored) {
        }
        if (!TextUtils.isEmpty(title)) {
            WeakReference<Activity> weakRef = new WeakReference<>(activity);
            // 延迟 1 秒执行
            ThreadUtils2.postDelayed(new ActivityRunnable(weakRef, title, 1), 1000L);
        }
    }
}
