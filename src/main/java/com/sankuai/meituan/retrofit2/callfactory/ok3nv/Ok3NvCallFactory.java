package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.RequestDispatcher;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

/**
 * Sends each request through nvnetwork's dispatcher (the shark channel) while that is enabled,
 * else through OkHttp as OkHttp3CallFactory does.
 */
public final class Ok3NvCallFactory implements RawCall.Factory {
    private final OkHttp3CallFactory okHttp;
    private final NvNetworkCallFactory nv;
    private volatile boolean nvNetworkEnabled;

    private Ok3NvCallFactory(OkHttp3CallFactory okHttp, NvNetworkCallFactory nv) {
        this.okHttp = okHttp;
        this.nv = nv;
    }

    public static Ok3NvCallFactory create(OkHttpClient client, RequestDispatcher dispatcher) {
        return new Ok3NvCallFactory(OkHttp3CallFactory.create(client),
                dispatcher == null ? null : NvNetworkCallFactory.create(dispatcher));
    }

    public static Ok3NvCallFactory create(OkHttp3CallFactory okHttp, NvNetworkCallFactory nv) {
        return new Ok3NvCallFactory(okHttp, nv);
    }

    public void setNvNetworkEnabled(boolean enabled) {
        nvNetworkEnabled = enabled;
    }

    @Override
    public RawCall get(final Request2 request) {
        if (!nvNetworkEnabled || nv == null) {
            return okHttp.get(request);
        }
        return nv.get(request);
    }
}
