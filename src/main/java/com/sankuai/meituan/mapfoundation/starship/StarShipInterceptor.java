/*
 * Adapts a ChainHandler to a retrofit2 Interceptor. Each intercepted request gets a fresh
 * RequestChain, and the handler runs with it. The handler's Response2 is then merged into a
 * RawResponse for the rest of the chain. That merge starts from the raw response that applyRequest
 * stores, so the handler is expected to have called applyRequest.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class StarShipInterceptor implements Interceptor {

    public final ChainHandler chainHandler;

    public StarShipInterceptor(ChainHandler chainHandler) {
        this.chainHandler = chainHandler;
    }

    @Override // com.sankuai.meituan.retrofit2.Interceptor
    public final RawResponse intercept(Interceptor.Chain chain) throws IOException {
        Request2 request = chain.request();
        RequestChain requestChain = new RequestChain(request, chain);
        return requestChain.toRawResponse(this.chainHandler.handle(requestChain));
    }
}
