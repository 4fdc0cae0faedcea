/*
 * Runs items one after another where each may finish asynchronously. run starts next, which hands
 * the current item to runAsync with its own callback. That callback's onSuccess moves on to the
 * following item, and its onError ends the chain by passing the code to the caller's callback.
 */
package com.meituan.banma.router.base.protocol;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Map;

/**
 * Runs items in chain, each one asynchronously.
 */
public abstract class ChainedAsyncProtocolHelper<T> {

    public abstract void runAsync(@NonNull T target,@NonNull int pageType, @NonNull ProtocolDataBean<Map<String,String>> protocolDataBean,
                                  @NonNull ProtocolInterceptorCallback callback);

    private void next(
            @NonNull final Iterator<T> iterator,
            @NonNull int pageType,
            @NonNull ProtocolDataBean<Map<String, String>> protocolDataBean,
            @NonNull final ProtocolInterceptorCallback callback) {
        // An exhausted or empty iterator reports success, so an empty chain passes at once. An
        // item that calls neither callback method stops the chain with no result.
        if (iterator.hasNext()) {
            runAsync(iterator.next(), pageType, protocolDataBean, new ProtocolInterceptorCallback() {
                @Override
                public void onSuccess() {
                    next(iterator, pageType, protocolDataBean, callback);
                }

                @Override
                public void onError(int error) {
                    callback.onError(error);
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    public final void run(Iterator<T> iterator,
                          @NonNull int pageType,
                          @NonNull ProtocolDataBean<Map<String, String>> protocolDataBean,
                          @NonNull ProtocolInterceptorCallback callback) {
        next(iterator, pageType, protocolDataBean, callback);
    }
}
