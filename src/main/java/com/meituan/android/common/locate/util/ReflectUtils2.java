/*
 * Reads fields and calls methods by name through reflection, forcing access to non-public members.
 * Each method declares Exception, so lookup failures and access errors reach the caller, and so do
 * errors from the invoked method, wrapped in InvocationTargetException. The instance variants
 * derive parameter types from the runtime classes of the arguments, while invokeStaticMethod takes
 * them from the caller.
 */
package com.meituan.android.common.locate.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils2 {

    /**
     * Searches only the fields declared by the target's runtime class, not its superclasses.
     * Because the cast is unchecked, a wrong T surfaces as a ClassCastException where the result
     * is assigned.
     */
    public static <T> T getFieldValue(Object target, String fieldName) throws Exception {
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return (T) field.get(target);
    }

    public static Object invokeMethod(Object target, String methodName, Object... args) throws Exception {

        // Each parameter type is the argument's runtime class, so a null argument throws and the
        // declared types must match exactly, with Integer and Long turned into int and long.
        // Example: args (5, "x") look up methodName(int, String).
        Class[] cls = new Class[args.length];
        for (int index = 0, length = args.length; index < length; index++) {
            cls[index] = args[index].getClass();
            if (cls[index] == Integer.class) {
                cls[index] = Integer.TYPE;
            }
            if (cls[index] == Long.class) {
                cls[index] = Long.TYPE;
            }
        }

        Class<?> clazz = target.getClass();
        Method method = clazz.getDeclaredMethod(methodName, cls);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(target, args);
    }

    public static Object getStaticFieldValue(String className, String fieldName) throws Exception {
        Class clazz = Class.forName(className);
        // getField finds only public fields, inherited ones included, and for a static field the
        // object passed to get is ignored.
        Field field = clazz.getField(fieldName);
        field.setAccessible(true);
        return field.get(clazz);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] params, Class<?>[] cls) throws Exception {
        Class<?> clazz = Class.forName(className);
        Method method = clazz.getDeclaredMethod(methodName, cls);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        return method.invoke(null, params);
    }

    public static int invokeMethodReturnInt(Object target, String methodName, Object... args) throws Exception {

        // Unlike invokeMethod, only Integer becomes a primitive here, so a Long argument needs a
        // Long parameter.
        Class[] cls = new Class[args.length];
        for (int index = 0, length = args.length; index < length; index++) {
            cls[index] = args[index].getClass();
            if (cls[index] == Integer.class) {
                cls[index] = Integer.TYPE;
            }
        }

        Class<?> clazz = target.getClass();
        Method method = clazz.getDeclaredMethod(methodName, cls);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }

        // Unboxing throws NullPointerException for a null result and ClassCastException for any
        // result that is not an Integer.
        return (Integer) method.invoke(target, args);
    }
}
