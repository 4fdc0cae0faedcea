/*
 * Returns each response unchanged. ClearYodaHeaderInterceptor maps its responses through this
 * mapper.
 */
package com.dianping.dataservice.mapi.interceptors;

import com.dianping.dataservice.mapi.utils.MApiMonitor;
import com.dianping.nvnetwork.NetworkResponse;

import rx.functions.Func1;

public final class YodaClearResponseMapper implements Func1<NetworkResponse, NetworkResponse> {
    @Override
    public final NetworkResponse call(NetworkResponse rsp) {
        MApiMonitor.getInstance();
        return rsp;
    }
}
