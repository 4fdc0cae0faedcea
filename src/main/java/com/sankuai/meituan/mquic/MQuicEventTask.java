/*
 * Carries one QUIC monitoring event from MQuicTunnelConnection.reportEvent and, when run, acts on
 * it by eventType using the payload bytes and tag map. All inputs sit in final fields, so the task
 * shares no state with other code.
 */
package com.sankuai.meituan.mquic;

import android.os.Build;

import com.dianping.monitor.impl.MetricBatch;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.facebook.react.common.d;

import dianping.com.nvlinker.NVLinker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Event 200 logs the payload; event 201 uploads the payload as a metric name with the given tags.
 */
public final class MQuicEventTask implements Runnable {
    public final int eventType;
    public final byte[] payload;
    /**
     * Raw map; in event 201 every key and value is cast to String.
     */
    public final HashMap params;

    public MQuicEventTask(final int eventType, final byte[] payload, final HashMap params) {
        this.eventType = eventType;
        this.payload = payload;
        this.params = params;
    }

    @Override
    public final void run() {
        byte[] buff = payload;
        switch (eventType) {
            case 200:
                d.logState(new String(buff));
                break;
            case 201: {
                try {
                    // Any failure in this block, such as a non-String tag causing
                    // ClassCastException or a failed send, is swallowed and the metric is lost.
                    MetricBatch batch = new MetricBatch(NVLinker.getContext(), 390, NVLinker.getUnionID());
                    for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                        batch.addTag((String) entry.getKey(), (String) entry.getValue());
                    }
                    String brand = Build.MANUFACTURER;
                    // The os tag is the SDK level as text, such as "30", not a version name.
                    String model = String.valueOf(Build.VERSION.SDK_INT);

                    batch.addTag("manufacturer", brand);
                    batch.addTag("os", model);
                    batch.addTag("network_status", String.valueOf(NetworkUtils.getNetworkStatus()));

                    // One sample of 1 counts a single occurrence under the name decoded from the
                    // payload in the default charset.
                    batch.addMetric(new String(buff), new ArrayList<>(Collections.nCopies(1, 1f)));
                    batch.send();
                } catch (Throwable e) {
                    // omit
                }
            }
            break;
            default:
                d.logEvent("QUIC_EVENT_OTHER>>>" + eventType);
                break;
        }

    }
}
