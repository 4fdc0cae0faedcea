/*
 * Makes a summary trace that counts only traffic belonging to its own name. A record is passed to
 * the inherited summary aggregation when its channel, business name or detail network tunnel
 * equals that name.
 */
package com.meituan.metrics.traffic.trace;

import android.text.TextUtils;

import com.meituan.metrics.traffic.TrafficRecord;

public class BusinessSummaryTrafficTrace extends SummaryTrafficTrace {

    public BusinessSummaryTrafficTrace(String name, boolean isChannel) {
        super(name, isChannel);
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord trafficRecord, int trafficType) {
        // Null records are dropped, and a record with no detail can still match by channel or
        // business name.
        if (trafficRecord == null) {
            return;
        }

        // 按通道名、业务名或网络通道筛选
        if (TextUtils.equals(getName(), trafficRecord.channel)
                || TextUtils.equals(getName(), trafficRecord.businessName)
                || trafficRecord.getDetail() != null && TextUtils.equals(getName(), trafficRecord.getDetail().networkTunnel)) {
            super.onTrafficIntercepted(trafficRecord, trafficType);
        }
    }
}
