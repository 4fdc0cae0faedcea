/*
 * Caches NetworkChannel instances in a static ConcurrentHashMap and builds at most one per key
 * with double-checked locking on the class. A lock-free get comes first; on a miss, a second get
 * inside the synchronized block decides whether to construct and store the channel. This stops two
 * threads from creating duplicate channels for the same key.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.mapfoundation.starship.interceptor.PvCatInterceptor;

import java.util.concurrent.ConcurrentHashMap;

public final class NetworkChannelFactory {

    public static volatile ConcurrentHashMap channels = new ConcurrentHashMap();

    public static NetworkChannel getDefaultChannel() {
        // The default channel comes from the no-arg constructor, so it has no handlers, no PvCat
        // interceptor and no signing.
        NetworkChannel networkChannel = (NetworkChannel) channels.get("default_network_channel_key");
        if (networkChannel == null) {
            synchronized (NetworkChannelFactory.class) {
                networkChannel = (NetworkChannel) channels.get("default_network_channel_key");
                if (networkChannel == null) {
                    networkChannel = new RetrofitNetworkChannel();
                    channels.put("default_network_channel_key", networkChannel);
                }
            }
        }
        return networkChannel;
    }

    /**
     * The key starts from builderAround with signEnabled, then adds the interceptor's toString (or
     * "null") and each handler's toString, each followed by ";". For example, a null interceptor
     * with handlers A and B adds "null;A;B;". Handler order therefore changes the key, and reuse
     * depends on what those toString calls return. Every handler must be non-null here, since
     * toString is called on each one.
     */
    public static NetworkChannel getOrCreate(boolean signEnabled, PvCatInterceptor pvCatInterceptor, ChainHandler... chainHandlerArr) {
        StringBuilder sb = android.support.v4.media.RandomAndTextSteps.builderAround("key:", ";", signEnabled);
        sb.append(pvCatInterceptor == null ? "null" : pvCatInterceptor.toString());
        sb.append(";");
        for (ChainHandler chainHandler : chainHandlerArr) {
            sb.append(chainHandler.toString());
            sb.append(";");
        }
        String key = sb.toString();
        NetworkChannel networkChannel = (NetworkChannel) channels.get(key);
        if (networkChannel == null) {
            synchronized (NetworkChannelFactory.class) {
                networkChannel = (NetworkChannel) channels.get(key);
                if (networkChannel == null) {
                    networkChannel = new RetrofitNetworkChannel(signEnabled, pvCatInterceptor, chainHandlerArr);
                    channels.put(key, networkChannel);
                }
            }
        }
        return networkChannel;
    }
}
