/*
 * A single shared monitor for custom-link page loads. It reads the link start time from the
 * ffp_custom_link_start_time query parameter of the activity's data URI, attaches it to native and
 * container events, and decides whether a page should be sampled. report sends the time from link
 * start to first screen once per start time, recording reported start times in a small
 * insertion-ordered set guarded by lock. isCustomLinkSample reads that set and report writes it,
 * so a start time already reported is no longer sampled.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.weaver.impl.natives.NativeFFPEvent;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.ContainerEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.sankuai.common.utils.NumberUtils;

import java.util.LinkedHashSet;
import java.util.Map;

public class CustomLinkMonitor {

    public static final String FFP_CUSTOM_LINK_START_TIME = "ffp_custom_link_start_time";
    public static final String REPORT_TYPE = "ffp_custom_link";
    private final Object lock = new Object();
    /**
     * Cap on remembered start times. Once a sixth is added the oldest is dropped, so that one
     * could be reported again.
     */
    private int pageLimit = 5;
    private LinkedHashSet<Long> ffpStartTimeSet = new LinkedHashSet<>();

    /**
     * Holder class: the instance is created when getInstance first touches it, and class
     * initialization creates it only once.
     */
    public static class SingletonHolder {
        private static final CustomLinkMonitor INSTANCE = new CustomLinkMonitor();

        private SingletonHolder() {
        }
    }

    public static CustomLinkMonitor getInstance() {
        return CustomLinkMonitor.SingletonHolder.INSTANCE;
    }

    /**
     * 给事件添加自定义链路起始时间
     *
     * @param activity 页面
     * @param event 事件
     */
    public void addCustomLinkStartTimeForEvent(@NonNull Activity activity, WeaverEvent event) {
        long customLinkStartTime = NumberUtils.parseLong(getCustomLinkStartTime(activity), 0);
        // A start time that parses to 0, the default passed to parseLong, leaves the event
        // unchanged. So does any event that is neither a NativeFFPEvent nor a ContainerEvent.
        if (customLinkStartTime != 0) {
            if (event instanceof NativeFFPEvent) {
                ((NativeFFPEvent) event).with(FFP_CUSTOM_LINK_START_TIME, customLinkStartTime);
            } else if (event instanceof ContainerEvent) {
                ((ContainerEvent) event).addInfo(FFP_CUSTOM_LINK_START_TIME, customLinkStartTime);
            }
        }
    }

    public String getCustomLinkStartTime(@NonNull Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && uri.isHierarchical()) {
                return uri.getQueryParameter(FFP_CUSTOM_LINK_START_TIME);
            }
        }
        // Empty string when there is no intent, no data URI or an opaque one. An absent parameter
        // makes getQueryParameter return null.
        return "";
    }

    public boolean isCustomLinkSample(@NonNull Activity activity) {
        if (!RemoteConfig.sConfig.customLinkEnable) {
            return false;
        }
        String customLinkStartTime = getCustomLinkStartTime(activity);
        if (TextUtils.isEmpty(customLinkStartTime)) {
            return false;
        }
        long ffpStart = NumberUtils.parseLong(customLinkStartTime, 0);
        // Rejects start times at or below zero, including the default of 0, and any that are later
        // than the current time.
        if (ffpStart <= 0 || ffpStart > FFPUtil.currentTimeMillis()) {
            return false;
        }
        synchronized (lock) {
            return !ffpStartTimeSet.contains(ffpStart);
        }
    }

    /**
     * 上报
     *
     * @param firstScreenTime 首屏时间
     * @param ffpValue        ffp值
     * @param options         可选参数
     * @param optional        运营参数
     * @param logDetail       日志详情
     */
    public void report(long firstScreenTime, long ffpValue, @NonNull Map<String, Object> options, Map<String, Object> optional, String logDetail) {
        if (!optional.containsKey(FFP_CUSTOM_LINK_START_TIME)) {
            return;
        }
        long ffpStart = 0;
        long reportValue = 0;
        Object ffpStartObj = optional.get(FFP_CUSTOM_LINK_START_TIME);
        if (null != ffpStartObj) {
            // The value must be a boxed Long. Checking and adding under one lock means two
            // concurrent reports of the same start time send only one log. A null value skips this
            // step and reports with value 0.
            ffpStart = (long) ffpStartObj;
            synchronized (lock) {
                if (ffpStartTimeSet.contains(ffpStart)) {
                    return;
                }
                ffpStartTimeSet.add(ffpStart);
                if (ffpStartTimeSet.size() > pageLimit) {
                    Long key = ffpStartTimeSet.iterator().next();
                    ffpStartTimeSet.remove(key);
                }
                // Example: firstScreenTime 5200 and start 5000 give a reported value of 200.
                reportValue = firstScreenTime - ffpStart;
            }
        }
        // 维度需要加入运营维度
        for (String key : optional.keySet()) {
            if (options.containsKey(key)) {
                continue;
            }
            options.put(key, optional.get(key));
        }
        options.put("ffp_value", ffpValue);
        Logger.getLogger().d("long link report:", "options: ", options, "value: ", reportValue, "details: ", logDetail);
        Babel.logRT(new Log.Builder("")
                .reportChannel("prism-report-fsp")
                .lv4LocalStatus(true)
                .tag(REPORT_TYPE)
                .optional(options)
                .details(logDetail)
                .value(reportValue)
                .build());
    }
}
