/*
 * One request-rewriting step: it receives a RequestChain and returns the Response2 that
 * StarShipInterceptor turns back into a raw response.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;

public interface ChainHandler {
    Response2 handle(RequestChain chain) throws IOException;
}
