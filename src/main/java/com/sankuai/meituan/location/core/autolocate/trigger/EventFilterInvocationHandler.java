/*
 * Proxy handler for the real-time event filter that forwards every call to
 * UserIntentionTrigger.invokeEventFilter and returns its result.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 事件过滤器Handler
 */
public final class EventFilterInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        return UserIntentionTrigger.invokeEventFilter(proxy, method, args);
    }
}
