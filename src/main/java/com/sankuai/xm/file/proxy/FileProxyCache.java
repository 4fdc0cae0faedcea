/*
 * Keeps a process-wide service instance whose string-to-string map is emptied whenever the network
 * environment changes. The instance comes from ServiceLocator2 on the first request and is reused
 * afterwards.
 */
package com.sankuai.xm.file.proxy;

import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.util.LocalConfigBase;
import com.sankuai.xm.network.setting.NetworkEnv;

import java.util.HashMap;

public final class FileProxyCache extends BaseService {
    public static FileProxyCache instance;
    public final HashMap<String, String> cache = new HashMap<>();

    public FileProxyCache() {
        new LocalConfigBase();
    }

    public static FileProxyCache getInstance() {
        if (instance == null) {
            synchronized (FileProxyCache.class) {
                // The second null test runs under the class lock, so two threads that both saw
                // null do not each fetch the service.
                if (instance == null) {
                    instance = ServiceLocator2.getService(FileProxyCache.class);
                }
            }
        }
        return instance;
    }

    public final void onEnvChanged(NetworkEnv networkEnv) {
        cache.clear();
    }

    @Override
    public final void onDestroy() {
        SdkConfig.getInstance().isLocalProxyEnabled();
    }

    public final String resolveUrl(String url) {
        return url;
    }
}
