package com.sankuai.meituan.serviceloader;

import android.util.Log;

import java.lang.reflect.Constructor;

/**
 * Creates a registered implementation by class name, through the constructor that takes the given
 * arguments (the no-argument one when there are none). Failures are logged and give null; the
 * loader reports a null instance to its error listener.
 */
public final class ServiceFactory {

    public static Object createInstance(ClassLoader cl, String className, Object... args) {
        try {
            Class<?> clazz = Class.forName(className, true, cl);
            if (args == null || args.length == 0) {
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
            for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
                if (accepts(constructor.getParameterTypes(), args)) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
            Log.e("ServiceLoader", className + " has no constructor for the given arguments");
        } catch (Throwable e) {
            Log.e("ServiceLoader", "fail to create " + className, e);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }
}
