/*
 * Lazily builds one NVDefaultNetworkService with double-checked locking on this object; only the
 * NetConfig of the call that builds it takes effect, there is no reset, and a null result is
 * retried on the next call.
 */
package com.sankuai.sailor.infra.base.network.retrofit;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.RequestDispatcher;

public abstract class NetworkServiceHolder {
    public volatile NVDefaultNetworkService service;

    public abstract NVDefaultNetworkService createNetworkService(com.sankuai.meituan.kernel.net.NetConfig netConfig);

    public final RequestDispatcher getNetworkService(com.sankuai.meituan.kernel.net.NetConfig netConfig) {
        if (service == null) {
            synchronized (this) {
                if (service == null) {
                    service = createNetworkService(netConfig);
                }
            }
        }
        return service;
    }
}
