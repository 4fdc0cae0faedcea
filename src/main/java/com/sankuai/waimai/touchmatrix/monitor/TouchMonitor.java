/*
 * Builds monitoring payloads for failed or discarded matrix messages. buildFailureParams assembles
 * a parameter map for a failure. reportDiscard fills one counter and three tags, picks a platform
 * id from the app's package name, and sends everything in a single MetricBatch. getInstance hands
 * out one lazily created monitor, which the static methods do not use.
 */
package com.sankuai.waimai.touchmatrix.monitor;

import android.content.Context;

import com.bumptech.glide.load.engine.f;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.MetricBatch;
import com.meituan.uuid.GetUUID;
import com.sankuai.waimai.foundation.utils.StringUtils2;
import com.sankuai.waimai.touchmatrix.TouchMatrixRegistry;
import com.sankuai.waimai.touchmatrix.data.MatrixDataUtil;
import com.sankuai.waimai.touchmatrix.rebuild.utils.PageUtils;
import com.sankuai.waimai.touchmatrix.utils.BizUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class TouchMonitor {

    public static TouchMonitor getInstance() {
        return TouchMonitorHolder.instance;
    }

    public static HashMap buildFailureParams(MatrixDataUtil matrixData, int statusCode, String failureStatus) {
        HashMap hashMap = new HashMap();
        // A null matrixData yields an empty map. Otherwise five keys are set, and message_id is
        // present but mapped to null, which HashMap allows.
        if (matrixData != null) {

            hashMap.put("biz", BizUtils.getBiz());
            hashMap.put("message_id", null);
            hashMap.put("failure_status", failureStatus);
            hashMap.put("status_code", statusCode);
            hashMap.put("page_cid", PageUtils.getPageCid());
            // Adds nothing, because the map returned is always empty.
            hashMap.putAll(MatrixDataUtil.getEmptyMap());
        }
        return hashMap;
    }

    public static void clearCache(MatrixDataUtil matrixData) {
        f.B(matrixData);
    }

    public static void reportDiscard(MatrixDataUtil matrixData, String excepType) {
        HashMap counterMap=new HashMap();
        counterMap.put("TouchMatrixDiscardMsg", 1);
        HashMap tagMap =new HashMap();
        // Falls back to the literal "unknown" when getBiz returns something isEmptyOrNullLiteral
        // treats as empty.
        tagMap.put("biz", StringUtils2.isEmptyOrNullLiteral(BizUtils.getBiz()) ? "unknown" : BizUtils.getBiz());
        tagMap.put("msg_type", "UNKNOWN");
        tagMap.put("excep_type", excepType);


        Context context = PushLogger.getContext();
        String packageName = context.getPackageName();
        // Chosen by package name: the first listed package gives 11, the second gives 10, the
        // third gives 1, and any other package also gets 10.
        int platformId;
        if ("com.sankuai.meituan.takeoutnew".equals(packageName)) {

            platformId = 11;
        } else if ("com.sankuai.meituan".equals(packageName)) {

            platformId = 10;
        } else if ("com.dianping.v1".equals(packageName)) {

            platformId= 1;
        } else {
            // The returned registry is discarded. The call only forces the registry's one-time
            // initialization, including RebuildUtils' init, on first use.
            TouchMatrixRegistry.getInstance();
            platformId = 10;

        }
        MetricBatch metricBatch = new MetricBatch(context, platformId,GetUUID.getInstance().getSyncUUID(context, null));
        if (counterMap.size() > 0) {
            // counterMap holds one entry, so one metric is added: TouchMatrixDiscardMsg, with the
            // int 1 converted to 1.0f in a one-element list.
            for (Map.Entry entry : (Set<Map.Entry>) counterMap.entrySet()) {
                metricBatch.addMetric((String) entry.getKey(), Collections.singletonList(((Number) ((Map.Entry) entry).getValue()).floatValue()));
            }
        }
        if (tagMap.size() > 0) {
            for (Map.Entry entry3 : (Set<Map.Entry>) tagMap.entrySet()) {
                metricBatch.addTag((String) entry3.getKey(), (String) ((Map.Entry) entry3).getValue());
            }
        }
        // Sent once, after every metric and tag has been added.
        metricBatch.send();


    }


    public static final class TouchMonitorHolder{
        public static final TouchMonitor instance;
        /**
         * Runs once, on first access to instance. The two other objects built here are not kept;
         * only the monitor is published.
         */
        static
        {
            TouchMonitor monitor=new TouchMonitor();
            new MonitorInitializer();
            new com.google.zxing.qrcode.encoder.d(10);
            instance=monitor;
        }


    }
}
