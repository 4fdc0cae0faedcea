/*
 * Starts a smart-routing ping round over the configured tunnel addresses unless a stored snapshot
 * still covers them. For a fresh round it stops any running one, resets the owner's state, queues
 * one PingConnection per address in pendingPings, and hands PingTickAction and CallbackHolder to
 * the Observable built with the ping delay, so PingTickAction drives the round from there.
 */
package com.dianping.nvnetwork.tunnel2;

import com.dianping.nvnetwork.ConfigManager2;
import com.dianping.nvnetwork.NetworkConfig;
import com.dianping.nvnetwork.debug.DebugHelper;
import com.dianping.nvnetwork.tunnel.TunnelAddressManager;

import java.net.SocketAddress;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public final class PingScheduleStarter implements Action1 {
    public final SmartRoutingTunnel.PingAction action;

    public PingScheduleStarter(SmartRoutingTunnel.PingAction action) {
        this.action = action;
    }

    @Override
    public final void call(Object ignored) {
        LinkedList tunnels = TunnelAddressManager.getInstance(NetworkConfig.getContext()).getAddressConfig().addresses;
        SmartRoutingTunnel.PingAction action = this.action;
        SmartRoutingTunnel tunnel = action.this$0;
        rx.internal.schedulers.c scheduler = SmartRoutingTunnel.pingScheduler;
        tunnel.getClass();
        SmartRoutingTunnel.PingSnapshot snapshot = SmartRoutingTunnel.loadPingSnapshot();
        // cached results are reused while they cover the current addresses and have not expired
        if (!snapshot.records.isEmpty() && tunnels.size() == snapshot.records.size()) {
            // Age of the snapshot in milliseconds; for example, with getPingExpireSeconds() of
            // 300, a snapshot taken 200000 ms ago passes because 200000 < 300000, and the method
            // returns without pinging.
            long expireInMillis = System.currentTimeMillis() - snapshot.timestamp;
            LinkedList cachedTunnels = new LinkedList();
            Iterator iter = snapshot.records.iterator();
            while(iter.hasNext()) {
                cachedTunnels.add(((SmartRoutingTunnel.PingRecord)iter.next()).address);
            }

            // Equal counts plus containsAll stand in for set equality between the cached and
            // current addresses.
            boolean sameTunnel = tunnels.containsAll(cachedTunnels);
            boolean stillValid = expireInMillis < ConfigManager2.getInstance().getPingExpireSeconds() * 1000;
            if (sameTunnel && stillValid) {
                return;
            }
        }

        SmartRoutingTunnel owner = action.this$0;
        // A round still in progress is stopped first so its connections do not mix with the new
        // ones.
        if (owner.pinging.get()) {
            SmartRoutingTunnel.stopPing(owner);
        }
        owner.pingStartTime = System.currentTimeMillis();
        owner.resetPingState();
        // PingTickAction later compares networkKey to drop results if the network changed
        // mid-round, and it measures the reported duration from pingStartTime.
        owner.networkKey = SmartRoutingTunnel.getNetworkKey();
        owner.pinging.set(true);
        for (SocketAddress address : (LinkedList<SocketAddress>) tunnels) {
            PingConnection connection = new PingConnection(owner.connectionConfig, address);
            owner.pendingPings.add(connection);
        }
        owner.pingSubscription = Observable.v(ConfigManager2.getInstance().getPingDelay(), 1L, TimeUnit.SECONDS, SmartRoutingTunnel.pingScheduler)
                .P(new DebugHelper(owner)).L(new PingTickAction(owner), new CallbackHolder(owner));
    }
}
