/*
 * Provides one lazily created NetInjectorProxy shared by every Retrofit client that
 * MssServiceClient builds, configured with three 60-second durations.
 */
package com.meituan.uploadfile.s3;

import com.meituan.sankuai.navisdk.shadow.proxy.retrofit2.NetInjectorProxy;

import java.util.concurrent.TimeUnit;

public final class NetInjectorHolder {

    public static volatile NetInjectorProxy proxy;

    public static NetInjectorProxy getProxy() {
        // Double-checked locking on a volatile field: at most one proxy is created, and later
        // calls skip the lock.
        if (proxy == null) {
            synchronized (NetInjectorHolder.class) {
                if (proxy == null) {
                    proxy = new NetInjectorProxy(60L, TimeUnit.SECONDS, 60L, TimeUnit.SECONDS, 60L, TimeUnit.SECONDS, true, null);
                }
            }
        }
        return proxy;
    }

}
