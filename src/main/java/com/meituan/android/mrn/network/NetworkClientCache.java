/*
 * Keeps one NetworkClient per bundle and client name for the life of the process. Each client is
 * built on first request, using the interceptors from the bundle's first InterceptorModule. The
 * method is synchronized on the class, so concurrent callers asking for one key share a single
 * client.
 */
package com.meituan.android.mrn.network;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.config.MrnConfig;
import com.meituan.android.mrn.module.InterceptorModule;
import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NetworkClientCache {
    public static final HashMap<String, NetworkClient> clientCache = new HashMap<>();

    public static synchronized NetworkClient getClient(Context context, String bundleName, String clientName) {
        NetworkClient networkClient;
        String cacheKey;
        // Bundle "shop" with client "api" gives the key "shop_api"; an empty bundle name gives
        // just "api".
        if (TextUtils.isEmpty(bundleName)) {
            cacheKey = clientName;
        } else {
            cacheKey = bundleName + "_" + clientName;
        }
        if (clientCache.containsKey(cacheKey)) {
            networkClient = clientCache.get(cacheKey);
        } else {
            networkClient = null;
        }
        // A null stored under the key also leads here, so that entry is rebuilt.
        if (null == networkClient) {
            List<NetworkInterceptor> modules = new ArrayList<>();

            MrnConfig.getInstance();

            // Without a bundle name or a ready service loader, the client is built with no
            // interceptors and still cached, so later calls keep it even after the loader is
            // ready.
            if (!TextUtils.isEmpty(bundleName) && com.sankuai.meituan.serviceloader.ServiceLoader.isInitialized()) {
                List<InterceptorModule> interceptorModuleList = com.sankuai.meituan.serviceloader.ServiceLoader.loadAll(InterceptorModule.class, bundleName);
                // Only the first loaded module contributes interceptors.
                if (!CollectionUtils.isEmpty(interceptorModuleList) && null != interceptorModuleList.get(0)) {
                    modules.addAll(interceptorModuleList.get(0).getInterceptors());
                }
            }

            com.facebook.react.common.d.i();

            networkClient = NetworkClient.create(context, clientName, modules);
            clientCache.put(cacheKey, networkClient);
        }
        return networkClient;
    }
}
