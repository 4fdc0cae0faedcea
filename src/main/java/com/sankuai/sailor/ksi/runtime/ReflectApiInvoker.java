/*
 * Runs a KSI API method by reflection for the msi runtime. callApi first lets any interceptor
 * chain proceed. It then picks the call shape from the method's parameter list, invokes the method
 * on the API object and wraps a non-void result in a 200 ApiResponse. Every exception caught is
 * rethrown as an MsiException, and one already thrown as such, by this code or by the method,
 * keeps its own code and message.
 */
package com.sankuai.sailor.ksi.runtime;

import com.google.gson.Gson;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiMeta;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.api.DefaultApiHandler;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.interceptor.InterceptorChain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectApiInvoker extends DefaultApiHandler {

    public ReflectApiInvoker(Object target, ApiMeta apiInfo, boolean isInherit) {
        super(target, apiInfo, isInherit);
    }

    @Override
    public final ApiResponse callApi(InterceptorChain interceptor, ApiRequest request, ApiCallback callback)
            throws MsiException {
        try {
            // The interceptors run first; with any, their result is the answer.
            Object intercepted = interceptor != null ? interceptor.proceed() : null;
            Object invokeResult;
            Method method = meta.method;
            Class[] parameterTypes = method.getParameterTypes();
            int paramLength = parameterTypes.length;
            Object target = api;
            // Accepted shapes: no parameters; a lone context parameter; a lone body parameter
            // decoded from the request args; or a body followed by a context. Anything else is
            // rejected below.
            if (paramLength == 0) {
                invokeResult = method.invoke(target);
            } else if (parameterTypes.length == 1 && (parameterTypes[0] == KsiApiContext.class
                    || parameterTypes[0] == ApiContext.class)) {
                // Only the exact types KsiApiContext or ApiContext count as a context; any other
                // lone type, Object included, is decoded as a body.
                invokeResult = method.invoke(target, new KsiApiContext(interceptor, request, callback));
            } else if (parameterTypes.length == 1) {
                invokeResult = method.invoke(target, body(request, parameterTypes[0]));
            } else if (parameterTypes.length == 2) {
                KsiApiContext apiContext = new KsiApiContext(interceptor, request, callback);
                // The second parameter must accept a KsiApiContext; otherwise invoke throws
                // IllegalArgumentException, which the catch wraps as API_EXCEPTION.
                invokeResult = method.invoke(target, body(request, parameterTypes[0]), apiContext);
            } else {
                // Three or more parameters land here; the catch rethrows this MsiException
                // unchanged.
                throw new MsiException("api 参数定义不合法", 0);
            }
            if (method.getReturnType() != Void.TYPE) {
                // EmptyResponse 类型的结果不作为返回值
                if (invokeResult instanceof EmptyResponse) {
                    invokeResult = null;
                }
                // With an interceptor, its result replaces the method's return value.
                return new ApiResponse(200, "", interceptor != null ? intercepted : invokeResult);
            }
            // A void method returns null without building a response, even when an interceptor
            // produced a result.
            return null;
        } catch (Exception e) {
            if (e instanceof MsiException) {
                throw (MsiException) e;
            }
            // Failures outside the method body, such as IllegalAccessException or a Gson parse
            // error from body, are wrapped with their own message.
            if (!(e instanceof InvocationTargetException)) {
                throw new MsiException(ApiResponse.API_EXCEPTION, e.getMessage(), e);
            }
            // An exception thrown inside the API method arrives wrapped. An MsiException is
            // unwrapped and rethrown, and anything else becomes API_EXCEPTION with the inner
            // message but the wrapper as its cause.
            Throwable targetException = ((InvocationTargetException) e).getTargetException();
            if (targetException instanceof MsiException) {
                throw (MsiException) targetException;
            }
            throw new MsiException(ApiResponse.API_EXCEPTION, ((InvocationTargetException) e).getTargetException().getLocalizedMessage(), e);
        }
    }

    /** The request's arguments as the method's body type (none: null). */
    private static Object body(ApiRequest request, Class<?> type) {
        // Example: with args {"a":1} and type HashMap, this returns a map; absent or JSON-null
        // args give null, so the method receives null as its body.
        return request.args == null || request.args.isJsonNull() ? null : new Gson().fromJson(request.args, type);
    }
}
