/*
 * Proxy handler for the biz register listener that forwards every call to
 * UserIntentionTrigger.invokeOnComplete and returns its result.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * biz注册的监听回调
 */
public final class BizRegisterInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        return UserIntentionTrigger.invokeOnComplete(proxy, method, args);
    }
}
