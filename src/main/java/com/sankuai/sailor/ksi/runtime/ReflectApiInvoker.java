package com.sankuai.sailor.ksi.runtime;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.q;
import com.meituan.msi.api.s;
import com.meituan.msi.bean.f;
import com.meituan.msi.bean.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectApiInvoker extends com.meituan.msi.api.a_2 {

    public ReflectApiInvoker(Object target, q apiInfo, boolean isTraining) {
        super(target, apiInfo, isTraining);
    }

    @Override
    public final ApiResponse a(com.meituan.msi.interceptor.a_2 interceptor, ApiRequest request, com.meituan.msi.api.c callback)
            throws com.meituan.msi.bean.a_2 {
        try {
            if (interceptor != null) {
                interceptor.a();
            }
            Object invokeResult;
            Method method = b.g;
            Class[] parameterTypes = method.getParameterTypes();
            // Stamped after the interceptor has run and just before the reflective call.
            request.metrics.nativeMethodStartTime = System.currentTimeMillis();
            int paramLength = parameterTypes.length;
            Object target = a;
            // Accepted shapes are (), (context), (body) and (body, context); three or more
            // parameters are rejected.
            if (paramLength == 0) {
                invokeResult = method.invoke(target);
            } else if (parameterTypes.length == 1 && (parameterTypes[0] == KsiApiContext.class
                    || parameterTypes[0] == f.class || parameterTypes[0] == com.meituan.msi.context.f.class)) {
                invokeResult = method.invoke(target, new KsiApiContext(interceptor, request, callback));
            } else if (parameterTypes.length == 1) {
                invokeResult = method.invoke(target, request.bodyData.a);
            } else if (parameterTypes.length == 2) {
                KsiApiContext apiContext = new KsiApiContext(interceptor, request, callback);
                invokeResult = method.invoke(target, request.bodyData.a, apiContext);
            } else {
                throw new com.meituan.msi.bean.a_2("api 参数定义不合法", 0);
            }
            // Only non-void methods build a response; void ones fall through to return null.
            if (method.getReturnType() != Void.TYPE) {
                s jsonResponder = callback instanceof s ? (s) callback : null;
                // Also skipped when the callback is an s whose b() returns true.
                if (jsonResponder == null || !jsonResponder.b()) {
                    // g 类型的结果不作为返回值
                    if (invokeResult instanceof g) {
                        invokeResult = null;
                    }
                    // With an interceptor, its b() result replaces the method's return value.
                    ApiResponse res = ApiResponse.positiveResponse(request, interceptor != null ? interceptor.b() : invokeResult, ApiResponse.a_2.returnValue);
                    res.setInnerData(null);
                    if (jsonResponder != null) {
                        jsonResponder.d(res.toJson());
                    }
                    com.meituan.msi.log.a_2.h(res);
                    return res;
                }
            }
            return null;
        } catch (Exception e) {
            // msi exceptions pass through. Other reflection errors are wrapped with their message.
            // Exceptions thrown by the target are unwrapped first.
            if (e instanceof com.meituan.msi.bean.a_2) {
                throw (com.meituan.msi.bean.a_2) e;
            }
            if (!(e instanceof InvocationTargetException)) {
                throw new com.meituan.msi.bean.a_2(ApiResponse.API_EXCEPTION, e.getMessage(), e);
            }
            Throwable targetException = ((InvocationTargetException) e).getTargetException();
            if (targetException instanceof com.meituan.msi.bean.a_2) {
                throw (com.meituan.msi.bean.a_2) targetException;
            }
            // Keeps the InvocationTargetException as cause, with the target's message.
            throw new com.meituan.msi.bean.a_2(ApiResponse.API_EXCEPTION, ((InvocationTargetException) e).getTargetException().getLocalizedMessage(), e);
        }
    }
}
