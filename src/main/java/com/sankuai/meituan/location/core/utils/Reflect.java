package com.sankuai.meituan.location.core.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods that the location core cannot name at compile time (hidden
 * platform members, optional SDKs found by class name). Members are looked up through the class
 * and its superclasses, private ones included; failures are thrown to the caller.
 */
public final class Reflect {
    private Reflect() {
    }

    public static Object getObjProperty(Object target, String fieldName) throws Exception {
        return findField(target.getClass(), fieldName).get(target);
    }

    public static Object getStaticProp(String className, String fieldName) throws Exception {
        return findField(Class.forName(className), fieldName).get(null);
    }

    public static int getStaticIntProp(String className, String fieldName) throws Exception {
        return findField(Class.forName(className), fieldName).getInt(null);
    }

    /** Calls the method whose parameters accept the given arguments. */
    public static Object invokeMethod(Object target, String methodName, Object... args) throws Exception {
        return findMethod(target.getClass(), methodName, args).invoke(target, args);
    }

    public static Object invokeMethod(Object target, String methodName, Object[] args, Class[] parameterTypes)
            throws Exception {
        return findMethod(target.getClass(), methodName, parameterTypes).invoke(target, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args, Class[] parameterTypes)
            throws Exception {
        return findMethod(Class.forName(className), methodName, parameterTypes).invoke(null, args);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static Method findMethod(Class<?> type, String name, Object[] args) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            Class<?> p = parameterTypes[i];
            if (args[i] == null) {
                if (p.isPrimitive()) {
                    return false;
                }
            } else if (!box(p).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
