package com.sankuai.meituan.retrofit2.callfactory.mapi;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NvNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Sends each request through a mapi service's network service.
 */
public final class MApiCallFactory implements RawCall.Factory {
    private final NvNetworkCallFactory nv;

    private MApiCallFactory(DefaultMApiService service) {
        this.nv = NvNetworkCallFactory.create(service.networkService);
    }

    public static MApiCallFactory create(DefaultMApiService service) {
        return new MApiCallFactory(service);
    }

    @Override
    public RawCall get(Request2 request) {
        return nv.get(request);
    }
}
