/*
 * Runs every outgoing request through the supplied MApiPreProcessor and returns responses as they
 * are. Null handling comes from ProcessingInterceptor.
 */
package com.dianping.dataservice.mapi.interceptors;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;

public final class PreProcessInterceptor extends ProcessingInterceptor {
    public final DefaultMApiService.MApiPreProcessor processor;

    public PreProcessInterceptor(DefaultMApiService.MApiPreProcessor preProcessor) {
        super("Mapi Pre Process");
        this.processor = preProcessor;
    }

    @Override
    @NonNull
    public final Request prepareRequest(Request request) {
        // If process returns null, ProcessingInterceptor logs a warning and sends the original
        // request instead.
        return processor.process(request);
    }

    @Override
    @NonNull
    public final NetworkResponse processResponse(NetworkResponse response) {
        // 不论如何，返回的 Response 即传入 Response
        return response;
    }
}
