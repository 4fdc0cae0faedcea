/*
 * Provides an RxJava subscribe action that collects the host strings of the given TunnelConnector
 * address entries, skipping any whose priority is Integer.MAX_VALUE. If some were collected and
 * the connector's network monitor reports availability, it reloads the connector's addresses and
 * then evicts those host strings from the connector's host cache. Either way the subscriber
 * receives one empty-string item and then completion, so it serves as a done signal rather than as
 * data.
 */
package com.dianping.nvtunnelkit.ext;

import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

public final class HostAddressPruner implements Observable.OnSubscribe {
    public final LinkedList addresses;
    public final TunnelConnector manager;

    public HostAddressPruner(TunnelConnector tunnelConnector, LinkedList linkedList) {
        this.manager = tunnelConnector;
        this.addresses = linkedList;
    }

    @Override
    public final void call(Object obj) {
        Subscriber subscriber = (Subscriber) obj;
        ArrayList arrayList = new ArrayList();
        Iterator it = this.addresses.iterator();
        while (it.hasNext()) {
            TunnelConnector.AddressEntry addressEntry = (TunnelConnector.AddressEntry) it.next();
            // The address is read from the entry as an InetSocketAddress, and its textual IP form
            // becomes the host cache key.
            String hostAddress = ((InetSocketAddress) addressEntry.address).getAddress().getHostAddress();
            if (!com.bumptech.glide.load.engine.f.isEmpty(hostAddress) && addressEntry.priority != Integer.MAX_VALUE) {
                arrayList.add(hostAddress);
            }
        }
        TunnelConnector tunnelConnector = this.manager;
        // Reloading and eviction both run only when this guard passes, and the reload happens
        // before any cache entry is removed.
        if (!BridgeUtils.isNullOrEmpty(arrayList) && tunnelConnector.networkMonitor.isAvailable()) {
            tunnelConnector.reloadAddresses();
            HostCache hostCache = tunnelConnector.hostCache;
            // Evict the collected addresses from the host cache.
            if (!BridgeUtils.isNullOrEmpty(arrayList)) {
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    String str = (String) it2.next();
                    // The cache is used as a ConcurrentHashMap keyed by host string, so a host
                    // that is not present is simply skipped.
                    ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) hostCache.cache;
                    if (concurrentHashMap.containsKey(str)) {
                        concurrentHashMap.remove(str);
                    }
                }
            }
        }
        subscriber.onNext("");
        subscriber.onCompleted();
    }
}
