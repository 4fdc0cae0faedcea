package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.dianping.nvnetwork.RequestDispatcher;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

/**
 * Sends each request through nvnetwork's dispatcher (the shark channel) while that is in use,
 * else through the okhttp 2 client as OkHttpCallFactory does.
 */
public final class OkNvCallFactory implements RawCall.Factory {
    private final OkHttpCallFactory okHttp;
    private final NvNetworkCallFactory nv;
    private final RequestDispatcher dispatcher;
    private volatile boolean useNv;

    private OkNvCallFactory(OkHttpClient client, RequestDispatcher dispatcher) {
        this.okHttp = OkHttpCallFactory.create(client);
        this.dispatcher = dispatcher;
        this.nv = NvNetworkCallFactory.create(dispatcher);
    }

    public static OkNvCallFactory create(OkHttpClient client, RequestDispatcher dispatcher) {
        return new OkNvCallFactory(client, dispatcher);
    }

    public void setUseNv(boolean useNv) {
        this.useNv = useNv;
    }

    @Override
    public RawCall get(Request2 request) {
        if (!useNv || dispatcher == null) {
            return okHttp.get(request);
        }
        return nv.get(request);
    }
}
