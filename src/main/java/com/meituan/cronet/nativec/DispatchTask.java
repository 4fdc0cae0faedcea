/*
 * Performs the pre-resolution queued by CronetNativeDNS.preResolve. It resolves each configured
 * host through DnsCache until a time budget runs out. If any host resolved, it records the current
 * network type in CronetNativeDNS.cachedNetworkType and registers the shared receiver so
 * NetworkChangeTask can react to connectivity changes. Failures inside the kind-0 try block are
 * swallowed.
 */
package com.meituan.cronet.nativec;

import android.content.Context;
import android.content.IntentFilter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.meituan.common.net.DnsCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runnable chosen by kind. 0 runs the DNS pre-resolution with a Context and config JsonObject; any
 * other kind throws.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    /**
     * For kind 0, target must be a Context and payload a JsonObject.
     */
    public final Object target;
    public final Object payload;

    public DispatchTask(Object target, Object payload, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                // These casts sit outside the try, so a wrong type escapes run as a
                // ClassCastException.
                Context context = (Context) target;
                JsonObject requestProtocol = (JsonObject) payload;
                try {
                    if (context != null && requestProtocol != null) {
                        JsonElement request = requestProtocol.get("hosts");
                        // hosts must be a non-empty JSON array, and timeout and ttl must be
                        // primitives; otherwise the task ends with no effect.
                        if (request != null && request.isJsonArray() && request.getAsJsonArray().size() > 0) {
                            JsonElement timeout = requestProtocol.get("timeout");
                            if (timeout != null) {
                                if (timeout.isJsonPrimitive()) {
                                    JsonElement ttl = requestProtocol.get("ttl");
                                    if (ttl != null && ttl.isJsonPrimitive()) {
                                        // The value is discarded, but a non-numeric ttl throws
                                        // here and ends the task through the catch.
                                        ttl.getAsInt();
                                        int timeoutMs = timeout.getAsInt();
                                        long startTime = System.currentTimeMillis();
                                        Map resolvedHosts = new HashMap();

                                        // 逐个预解析 host，超过 timeout 后停止
                                        for (JsonElement item : request.getAsJsonArray()) {
                                            // Non-primitive entries are skipped, and primitives
                                            // are read as strings.
                                            if (!item.isJsonPrimitive()) {
                                                continue;
                                            }
                                            String url = item.getAsString();
                                            if (url == null) {
                                                continue;
                                            }

                                            ArrayList result = DnsCache.resolveAddresses(url);
                                            if (result.size() > 0) {
                                                resolvedHosts.put(url, result);
                                            }
                                            // The budget is checked after each lookup, so the
                                            // first usable host is always looked up and the last
                                            // one may overrun it. With a timeout of 100 and a
                                            // first lookup taking 150 ms, that host's result is
                                            // kept and the loop stops.
                                            if (System.currentTimeMillis() - startTime > timeoutMs) {
                                                break;
                                            }

                                        }

                                        // If no host resolved, nothing is cached and no receiver
                                        // is registered.
                                        if (resolvedHosts.size() <= 0) {
                                            return;
                                        }

                                        boolean hasNetChangeDisabled = false;
                                        // A true networkchanged_disable skips both the
                                        // network-type lookup and the receiver registration.
                                        if (requestProtocol.has("networkchanged_disable")) {
                                            JsonElement disableElement = requestProtocol.get("networkchanged_disable");
                                            if (disableElement != null && disableElement.isJsonPrimitive()) {
                                                hasNetChangeDisabled = disableElement.getAsBoolean();
                                            }
                                        }

                                        // -2 is the cached value when change tracking is disabled.
                                        int networkType = -2;

                                        if (!hasNetChangeDisabled) {
                                            networkType = NetWorkUtils.getNetworkType(context);
                                        }

                                        System.currentTimeMillis();
                                        CronetNativeDNS.NetworkState state = new CronetNativeDNS.NetworkState();
                                        state.networkType = networkType;
                                        // Replaces any earlier cached state before registering, so
                                        // the receiver compares against this type.
                                        CronetNativeDNS.cachedNetworkType.set(state);
                                        if (!hasNetChangeDisabled) {
                                            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                                            Context application = context.getApplicationContext();
                                            // Registers the one shared instance on the application
                                            // context, the same instance and context that
                                            // NetworkChangeTask unregisters.
                                            application.registerReceiver(CronetNativeDNS.DnsInstanceHolder.instance, filter);
                                            // Set after registering, so NetworkChangeTask's
                                            // compareAndSet only unregisters a receiver that was
                                            // actually registered.
                                            CronetNativeDNS.receiverRegistered.set(true);
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Throwable ignored) {
                }
                break;
            }
            // Unlike kind 0, this exception is not caught and leaves run on the executor thread.
            default:
                // The call kit's conference-list and call-timer kinds were other tasks this runnable
                // also served; nothing creates them.
                throw new IllegalStateException("unsupported kind " + kind);
        }
    }
}
