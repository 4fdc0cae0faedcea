/*
 * Calls methods by reflection, looking them up by name and parameter types and turning lookup or
 * call failures into a null result.
 */
package com.meituan.msi.util;

import androidx.annotation.RestrictTo;

import java.lang.reflect.Method;

public final class ReflectUtils2 {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Object invokeStatic(String className, String methodName, Class[] paramTypes, Object[] args) throws ClassNotFoundException {
        return invokeMethod(Class.forName(className), methodName, (Object) null, paramTypes, args);
    }

    public static <T> T invokeMethod(Class clazz, String methodName, Object target, Class<?>[] paramTypes, Object[] args) {
        Method method;
        try {
            // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones,
            // but it does find private ones, which setAccessible then makes callable.
            method = clazz.getDeclaredMethod(methodName, paramTypes);
        } catch (Exception e) {
            method = null;
        }
        if (method != null) {
            try {
                method.setAccessible(true);
                // Any throwable from the call is swallowed, so null can mean a failure or a real
                // null or void result. A missing class, by contrast, throws from invokeStatic.
                return (T) method.invoke(target, args);
            } catch (Throwable e) {
            }
        }
        return null;
    }

}
