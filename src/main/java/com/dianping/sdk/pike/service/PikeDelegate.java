/*
 * Process-wide singleton that maps logic keys to PikeService clients. A client named "default" is
 * built up front; other clients are created on demand from the listener config and cached in
 * logicClients. Lookups with no key text, no cached client or no config fall back to the default
 * client, and logoutAll logs out the default client and every cached one.
 */
package com.dianping.sdk.pike.service;

import android.content.Context;

import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeListener;
import com.meituan.passport.standard.utils.PassportUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class PikeDelegate {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built delegate to
     * other threads.
     */
    public volatile static PikeDelegate instance = null;

    public final Context context;
    public final PikeService defaultClient;
    public final ConcurrentHashMap logicClients = new ConcurrentHashMap();

    // 创建logicClients中的客户端时加锁
    public final Object lock = new Object();

    public PikeDelegate(Context context) {
        this.context = context;
        this.defaultClient = new PikeService(context, "default");
    }

    /**
     * Only the context from the first call is used; once the instance exists, later contexts are
     * ignored.
     */
    public static PikeDelegate getInstance(Context context) {
        if (instance == null) {
            synchronized (PikeDelegate.class) {
                if (instance == null) {
                    instance = new PikeDelegate(context);
                }
            }
        }
        return instance;
    }

    /**
     * This only uses a client already cached under the key and never creates one, so an unknown or
     * empty key attaches to the default client.
     */
    public final void sendByKey(String logicKey, final PikeListener listener) {
        if (com.bumptech.glide.load.engine.f.hasText(logicKey) && logicClients.containsKey(logicKey)) {
            ((PikeService) logicClients.get(logicKey)).attachListener(listener);
        } else {
            defaultClient.attachListener(listener);
        }
    }

    /**
     * 获取logicKey对应的raw客户端
     */
    public final PikeService obtainClient(String logicKey) {
        try {
            if (com.bumptech.glide.load.engine.f.hasText(logicKey)) {
                // A key with no config entry, or whose entry has type 1, is served by the default
                // client.
                PikeConfig.ListenerInfo dppListenerInfo = (PikeConfig.ListenerInfo) PikeConfig.getListenerInfos().get(logicKey);
                if (dppListenerInfo == null || dppListenerInfo.type == 1) {
                    return defaultClient;
                }

                PikeService real = (PikeService) logicClients.get(dppListenerInfo.key());
                // Creation is double-checked under lock so concurrent callers share one client per
                // key; the second get sees a client another thread has just stored.
                if (real == null) {
                    synchronized (lock) {
                        real = (PikeService) logicClients.get(dppListenerInfo.key());
                        if (real == null) {
                            real = new PikeService(context, dppListenerInfo.bizId);
                            logicClients.put(dppListenerInfo.key(), real);
                        }
                    }
                }
                // 如果上一步走了生成，会走这一步重用
                return real;
            }
        } catch (Exception e) {
            // Any exception while looking up or creating a client is logged, and the default
            // client is returned.
            PassportUtils.pikeLog("PikeDelegate", "obtainRawClient error" + e);
        }
        return defaultClient;
    }

    public final boolean isConnected(String alias) {
        // An alias with no cached client reports the default client's connection state.
        return com.bumptech.glide.load.engine.f.hasText(alias) && logicClients.containsKey(alias) ? ((PikeService) logicClients.get(alias)).isConnected() : defaultClient.isConnected();
    }

    public final void addListener(String logicName, PikeListener listener) {
        if (com.bumptech.glide.load.engine.f.hasText(logicName) && logicClients.containsKey(logicName)) {
            ((PikeService) logicClients.get(logicName)).addListener(listener);
        } else {
            defaultClient.addListener(listener);
        }
    }

    public final void logoutAll() {
        defaultClient.logout();
        // ConcurrentHashMap's iterator does not throw if clients are added while this loop runs.
        if (!logicClients.isEmpty()) {
            Iterator it = logicClients.values().iterator();
            while (it.hasNext()) {
                ((PikeService) it.next()).logout();
            }
        }
    }
}
