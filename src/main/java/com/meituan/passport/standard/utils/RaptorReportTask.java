/*
 * Sends one metric value as a MetricBatch on whatever thread runs it, built from the app id, the
 * application context and a device UUID. The UUID comes from MetricReporter.cachedUuid and is
 * fetched and stored there when empty. The event's optional data and then MetricReporter's common
 * tags are added as tags, and the batch is sent asynchronously. A failed send or any exception is
 * only logged.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.monitor.impl.MetricBatch;
import com.dianping.monitor.metric.MetricSendCallback;
import com.meituan.uuid.GetUUID;

import java.util.Arrays;
import java.util.HashMap;

public final class RaptorReportTask implements Runnable {
    public final double value;
    public final String type;
    public final HashMap optionalData;

    public RaptorReportTask(String type, double value, HashMap optionalData) {
        this.type = type;
        this.value = value;
        this.optionalData = optionalData;
    }

    @Override
    public final void run() {
        try {
            final int productCode = com.dianping.nvnetwork.NetworkConfig.getAppId();
            final Context context = com.dianping.base.push.pushservice.ApplicationContextHolder.getContext();
            final String uuid;
            if (!TextUtils.isEmpty(MetricReporter.cachedUuid)) {
                uuid = MetricReporter.cachedUuid;
            } else {
                String tmp = GetUUID.getInstance().getUUID(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext());
                // A null UUID is stored as empty, so the next run fetches it again.
                if (tmp == null) {
                    tmp = "";
                }
                MetricReporter.cachedUuid = tmp;
                uuid = MetricReporter.cachedUuid;
            }
            final MetricBatch metricBatch = new MetricBatch(context, productCode, uuid);
            // The value is narrowed to float, losing precision past about seven significant
            // digits.
            metricBatch.addMetric(type, Arrays.asList((float) value));
            MetricReporter.addTags(metricBatch, optionalData);
            MetricReporter.addTags(metricBatch, MetricReporter.getCommonTags(com.dianping.base.push.pushservice.ApplicationContextHolder.getContext()));
            final MetricSendCallback callback = new MetricSendCallback() {

                // Only the metric type is logged; the reason code is not.
                @Override
                public void onNotSent(int reason, @Nullable Object exception) {
                    //  reason - 消息不发送的原因
                    PassportLogger.logWarning("BabelUtil", ",reportRaptor上报失败", "type = ".concat(type));
                }

                @Override
                public void onSent() {
                }
            };
            metricBatch.sendAsync(callback);
        } catch (final Exception e) {
            PassportLogger.logWarning("BabelUtil", ",reportRaptor上报异常", "e = " + e.getMessage());
        }
    }
}
