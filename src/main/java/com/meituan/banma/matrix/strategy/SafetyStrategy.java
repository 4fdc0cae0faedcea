/*
 * Contract for checking a Request, either asynchronously through Callback or blocking with
 * strategySync.
 */
package com.meituan.banma.matrix.strategy;

public interface SafetyStrategy {

    void strategy(Request request, Callback callback);

    Response strategySync(Request request);

    interface Callback {
        void response(Response response);
    }
}
