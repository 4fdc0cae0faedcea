/*
 * Runs on each tick of a ping round, working through the owner tunnel's pendingPings and
 * activePings queues. While either queue is non-empty, it moves pending connections into the
 * active set up to the configured concurrency limit, starts them with the shared pingListener, and
 * fails any that report a timeout. Once both are empty and the network key still matches the one
 * recorded at the start, it sorts the results, posts them as a type-1 PingUploadPayload, reports
 * the duration, uploads them, and hands them to IsolatedPingCleanup and IsolateIpRemover.
 */
package com.dianping.nvnetwork.tunnel2;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.MonitorService;
import com.dianping.nvnetwork.ConfigManager2;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.SafeSubscriber;
import com.dianping.nvnetwork.SystemUtils2;
import com.dianping.nvnetwork.cache.CommonUtils2;
import com.dianping.nvnetwork.mol.LbTask;
import com.dianping.nvnetwork.util.EventBus;
import com.dianping.nvnetwork.util.NetUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import rx.Observable;
import rx.functions.Action1;

public final class PingTickAction implements Action1 {
    public final SmartRoutingTunnel tunnel;

    public PingTickAction(SmartRoutingTunnel tunnel) {
        this.tunnel = tunnel;
    }

    @Override
    public final void call(Object tick) {
        if (!this.tunnel.pendingPings.isEmpty() || !this.tunnel.activePings.isEmpty()) {
            // Refill stops at getMaxConcurrentPings() active connections or when the queue runs
            // dry; for example, with a limit of 3, 2 active and 5 pending, one connection moves
            // this tick.
            while(this.tunnel.activePings.size() < ConfigManager2.getInstance().getMaxConcurrentPings() && !this.tunnel.pendingPings.isEmpty()) {
                PingConnection connection = (PingConnection)this.tunnel.pendingPings.poll();
                if (connection != null) {
                    this.tunnel.activePings.add(connection);
                    connection.startPing(5000, this.tunnel.pingListener);
                    Objects.toString(connection.getAddress());
                }
            }

            // The timeout scan runs after the refill, so connections started on this tick are
            // checked too.
            Iterator iterator = this.tunnel.activePings.iterator();

            while(iterator.hasNext()) {
                PingConnection connection = (PingConnection)iterator.next();
                if (connection.isTimeout()) {
                    SmartRoutingTunnel.onPingFailed(this.tunnel, connection, new IOException("ping timeout"));
                }
            }

        } else {
            // all pings finished: publish, report and upload the sorted results
            SmartRoutingTunnel tunnel = this.tunnel;
            synchronized(this.tunnel) {
                // If the network changed since PingScheduleStarter stored networkKey, the results
                // are discarded and pinging stays set.
                if (SmartRoutingTunnel.getNetworkKey().equals(this.tunnel.networkKey)) {
                    this.tunnel.pinging.set(false);
                    // Sorting reorders pingResults itself; the copy below is what the EventBus
                    // payload, LbTask and both follow-up tasks share.
                    Collections.sort(this.tunnel.pingResults, SmartRoutingTunnel.latencyComparator);
                    LinkedList addresses = new LinkedList();
                    addresses.addAll(this.tunnel.pingResults);
                    PingUploadPayload payload = new PingUploadPayload();
                    payload.type = 1;
                    payload.addresses = addresses;
                    EventBus.getInstance().post(payload);
                    MonitorService monitor = NetworkConfig.getMonitorService();
                    NetworkConfig.getEnvironment().getClass();
                    // The elapsed time passed here is now minus pingStartTime, cast to int; for
                    // example, a start at 10000 ms and a finish at 13500 ms gives 3500.
                    monitor.pv3(0L, "shark/smartroutingping", NetUtils.getNetworkType(), 2, 0, 0, 0, (int)(System.currentTimeMillis() - this.tunnel.pingStartTime), null, 1);
                    LbTask task = new LbTask();
                    NetworkConfig.getEnvironment().getClass();
                    task.uploadLb(NetUtils.getNetworkType(), addresses);
                    Observable.d(new IsolatedPingCleanup(tunnel, addresses)).M(SmartRoutingTunnel.pingScheduler).j(new com.alibaba.fastjson.parser.f(0)).J(new SafeSubscriber<>());
                    Observable.d(new IsolateIpRemover(tunnel, addresses)).M(SmartRoutingTunnel.pingScheduler).j(new CommonUtils2(0)).L(new SystemUtils2(0), new PushLogger(0));
                }

            }
        }
    }
}
