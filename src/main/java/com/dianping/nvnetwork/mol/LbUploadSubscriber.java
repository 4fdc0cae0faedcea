/*
 * Turns each ping record into two monitor reports, one for speed and one for connect time, both
 * tagged with the type the subscriber was built with.
 */
package com.dianping.nvnetwork.mol;

import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.SafeSubscriber;
import com.dianping.nvnetwork.tunnel2.SmartRoutingTunnel;

import java.net.InetSocketAddress;

public final class LbUploadSubscriber extends SafeSubscriber {
    public final int type;

    public LbUploadSubscriber(int type) {
        this.type = type;
    }

    @Override
    public final void onNext(Object o) {
        // Each item must be a PingRecord whose address is an InetSocketAddress; any other type
        // throws ClassCastException here or in the casts below.
        SmartRoutingTunnel.PingRecord record = (SmartRoutingTunnel.PingRecord) o;
        NetworkConfig.getMonitorService().pv4(0, "shark_ip_speed", type, 0,
                record.speed == Integer.MAX_VALUE ? -200 : 200,
                0, 0, record.speed,
                ((InetSocketAddress) record.address).getHostName(), "", NetworkConfig.isDebug() ? 100 : 1);

        // Its 200 or -200 code also depends on speed, not on connectTime, so an unreachable record
        // marks both reports -200.
        NetworkConfig.getMonitorService().pv4(0, "shark_ip_connect", type, 0,
                record.speed == Integer.MAX_VALUE ? -200 : 200,
                0, 0, record.connectTime,
                ((InetSocketAddress) record.address).getHostName(), "", NetworkConfig.isDebug() ? 100 : 1);
    }
}
