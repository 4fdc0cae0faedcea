/*
 * Hook that receives an object, a reflected Method and its argument array, and returns a boolean.
 */
package com.meituan.banma.bluetooth.utils.proxy;

import java.lang.reflect.Method;

public interface ProxyInterceptor {
    boolean onIntercept(Object obj, Method method, Object[] args);
}
