/*
 * Abstract per-method call handler. parseAnnotations always builds a LinkServiceMethod, and Link
 * caches the result for each Method.
 */
package com.meituan.banma.matrix.base.link;

import java.lang.reflect.Method;

abstract class ServiceMethod<T> {
    public ServiceMethod() {}

    public static <T> ServiceMethod<T> parseAnnotations(Method method) {
        return LinkServiceMethod.parseAnnotations(method);
    }

    public abstract T invoke(Object[] args);
}
