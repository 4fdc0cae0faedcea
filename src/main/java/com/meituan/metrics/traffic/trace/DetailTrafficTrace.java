package com.meituan.metrics.traffic.trace;

import android.content.ContentValues;

import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A trace that counts traffic by key (a url, a page, a process): the counts since the last save are kept in memory,
 * each save adds them to the trace databases, and a report sums the saved rows by key, largest first, as a JSON
 * array whose entries name the key under keyName.
 */
public class DetailTrafficTrace extends TrafficTrace {

    private final String keyName;
    private final Map<String, BusinessDetailUnit> pending = new HashMap<>();

    public DetailTrafficTrace(String name, String keyName) {
        super(name);
        this.keyName = keyName;
    }

    /** Counts a request under the key, with its business and channel. */
    public void updateNewTraffic(String key, TrafficRecord record) {
        boolean wifi = NetWorkUtils.isWifiConnected(Metrics.getInstance().getContext());
        boolean foreground = AppBus.getInstance().isForeground();
        synchronized (pending) {
            BusinessDetailUnit unit = pending.get(key);
            if (unit == null) {
                pending.put(key, new BusinessDetailUnit(record.rxBytes + record.txBytes, record.txBytes, foreground, wifi,
                        record.businessName, record.channel, false, false));
            } else {
                unit.updateNewTraffic(record.rxBytes, record.txBytes, true, wifi, foreground);
            }
        }
    }

    @Override
    public void saveTraceToStorage() {
        List<ContentValues> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        String process = ProcessUtils.getCurrentProcessName();
        synchronized (pending) {
            for (Map.Entry<String, BusinessDetailUnit> entry : pending.entrySet()) {
                BusinessDetailUnit unit = entry.getValue();
                ContentValues row = new ContentValues();
                row.put("trace", getName());
                row.put("key", entry.getKey());
                row.put("business", unit.business);
                row.put("channel", unit.channel);
                row.put("enable_bg_play", unit.enableBgPlay ? 1 : 0);
                row.put("process", process);
                row.put("time", now);
                row.put("total", unit.total);
                row.put("up", unit.upTotal);
                row.put("down", unit.downTotal);
                row.put("wifi", unit.wifiTotal);
                row.put("mobile", unit.mobileTotal);
                row.put("fg", unit.foregroundTotal);
                row.put("bg", unit.backgroundTotal);
                row.put("count", unit.count);
                rows.add(row);
            }
            pending.clear();
        }
        TraceSQLHelper.getInstance().insert(rows);
    }

    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType type, long startTime, long endTime) {
        return TraceSQLHelper.getInstance().sumByKey(type, getName(), keyName, startTime);
    }
}
