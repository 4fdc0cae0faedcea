/*
 * Lets the BasicMApiRequest carried as a request's tag rewrite the request through its hook before
 * the request goes on. Responses pass through unchanged.
 */
package com.dianping.dataservice.mapi.interceptors;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.BasicMApiRequest;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;

/**
 * 强制签名拦截器。从请求对象获取 hook，如果不为空则使用 hook 处理请求参数。
 * 反之直接传递请求。
 */
public final class ForceSignInterceptor extends ProcessingInterceptor {
    public ForceSignInterceptor() {
        super("Mapi Force Sign");
    }

    @Override
    @NonNull
    public final Request prepareRequest(Request request) {
        BasicMApiRequest.RequestHook hook = null;
        final Object tag = request.tag();
        if (tag instanceof BasicMApiRequest) {
            hook = ((BasicMApiRequest) tag).getHook();
        }
        // A hook that throws or returns null leaves the incoming request in place, so a failing
        // hook does not stop the call.
        if (hook != null) {
            Request rr = null;
            try {
                rr = hook.apply(request);
            } catch (Throwable ignored) {
            }
            if (rr != null) request = rr;
        }
        return request;
    }

    @Override
    @NonNull
    public final NetworkResponse processResponse(NetworkResponse response) {
        // 不论如何，返回的 Response 即传入 Response
        return response;
    }
}
