package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.g0;

import java.io.IOException;

public final class StarShipInterceptor implements Interceptor {

    public final ChainHandler chainHandler;

    public StarShipInterceptor(ChainHandler chainHandler) {
        this.chainHandler = chainHandler;
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public final com.sankuai.meituan.retrofit2.raw.c intercept(Interceptor.a_2 chain) throws IOException {
        g0 request = chain.request();
        RequestChain requestChain = new RequestChain(request, chain);
        return requestChain.toRawResponse(this.chainHandler.handle(requestChain));
    }
}
