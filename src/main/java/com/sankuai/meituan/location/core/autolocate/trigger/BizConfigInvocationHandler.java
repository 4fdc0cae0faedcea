/*
 * Proxy handler for the biz config provider interface that forwards every call to
 * UserIntentionTrigger.invokeBizConfig and returns its result.
 */
package com.sankuai.meituan.location.core.autolocate.trigger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Biz Config 配置Handler
 */
public final class BizConfigInvocationHandler implements InvocationHandler {

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        return UserIntentionTrigger.invokeBizConfig(proxy, method, args);
    }
}
