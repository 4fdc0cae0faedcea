package com.android.meituan.multiprocess;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiMeta;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.interceptor.InterceptorChain;
import com.meituan.msi.protocol.ApiHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs MSI API methods for the process type an API names. Every MSI API of this app is served in
 * the calling process (ApiMeta.processType 0), so one local invoker serves all types.
 */
public final class MultiProcessManager {
    private static final MultiProcessManager LOCAL = new MultiProcessManager();
    private final ApiInvoker apiInvoker = new ApiInvoker();

    public static MultiProcessManager get(int processType) {
        return LOCAL;
    }

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    /** Turns an API instance and its method into the handler one request runs through. */
    public static final class ApiInvoker {
        public ApiHandler invoke(final Object api, final ApiMeta meta, boolean isInherit) {
            return new ApiHandler() {
                @Override
                public ApiResponse invoke(InterceptorChain chain, ApiRequest request, ApiCallback callback) {
                    ApiContext context = new ApiContext(chain, request, callback);
                    try {
                        Object result = call(api, meta.method, request, context);
                        if (meta.method.getReturnType() != Void.TYPE) {
                            context.onSuccess(result);
                        }
                        return new ApiResponse(200, "", result);
                    } catch (InvocationTargetException e) {
                        Throwable cause = e.getTargetException();
                        int code = cause instanceof MsiException ? ((MsiException) cause).getCode() : 57994;
                        context.onError(500, String.valueOf(cause.getMessage()), ApiError.create(code));
                        return new ApiResponse(500, String.valueOf(cause.getMessage()), null);
                    } catch (IllegalAccessException | RuntimeException e) {
                        context.onError(500, String.valueOf(e.getMessage()), ApiError.create(57994));
                        return new ApiResponse(500, String.valueOf(e.getMessage()), null);
                    }
                }
            };
        }

        /**
         * The method takes nothing, the context, the request's arguments, or both (in that order);
         * a method that takes the result callback instead of the context gets one over it.
         */
        static Object call(Object api, Method method, ApiRequest request, ApiContext context)
                throws InvocationTargetException, IllegalAccessException {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 0) {
                return method.invoke(api);
            }
            if (types.length == 1 && types[0] == ApiContext.class) {
                return method.invoke(api, context);
            }
            JsonElement args = request.args;
            Object body = args == null || args.isJsonNull() ? null : new Gson().fromJson(args, types[0]);
            if (types.length == 1) {
                return method.invoke(api, body);
            }
            return method.invoke(api, body, types[1] == ApiCallback.class ? new ApiCallback<>(context) : context);
        }
    }
}
