/*
 * Client whose newCall binds a request to this client in a RealCall. Interceptors added here are
 * wrapped into that call's chain when execute runs.
 */
package com.sankuai.xm.network.net.http;

import com.dianping.nvnetwork.util.NetUtils;
import com.sankuai.xm.network.net.NetClientBase;
import com.sankuai.xm.network.net.NetRequest;

public final class HttpClient2 extends NetClientBase {
    public final void init() {
        NetUtils.logWarn("HttpClient::init");
    }

    public final RealCall newCall(final NetRequest request) {
        return new RealCall(this, request);
    }
}
