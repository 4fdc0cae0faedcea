/*
 * Acts as the handler for a dynamic proxy around an AbsMTMap: each call made through the proxy is
 * logged with its method name and arguments, then forwarded unchanged to the wrapped map, whose
 * result is returned.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.sankuai.meituan.mapsdk.maps.AbsMTMap;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class ApiReportHandler implements InvocationHandler {

    public final AbsMTMap target;

    public ApiReportHandler(AbsMTMap target) {
        this.target = target;
    }

    /**
     * Exceptions thrown by target are rethrown to the caller as they were thrown.
     */
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 收集接口调用入参
        MapLog.logToCenter("ApiReport\tmethod name:" + method.getName() + " , args:" + Arrays.toString(args));
        // 执行相关逻辑
        try {
            // For a call with no arguments args is null, and Arrays.toString above logs it as
            // "null".
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers catch the target's own exception type instead of the
            // reflection wrapper; the wrapper itself is thrown only when it carries no cause.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }
}
