/*
 * Reads, writes and calls members by name through Java reflection, searching from a class up
 * through its superclasses. Field lookups go through getField(Object, Class, String), which makes
 * the found field accessible. Method calls go through the private invoke, which walks up the
 * hierarchy on NoSuchMethodException. Lookup and access failures come back as null or false
 * instead of exceptions, so a null result does not distinguish a missing member from a null value.
 */
package com.meituan.banma.matrix.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static Field getField(Object object, String name) {
        if (object == null || TextUtils.isEmpty(name)) {
            return null;
        }
        // Starts at the runtime class, so a field in a subclass hides a same-named field in a
        // superclass.
        return getField(object, object.getClass(), name);
    }

    public static Object getValue(Object target, String name) {
        Field field = getField(target, name);
        if (field != null) {
            try {
                // Returns null both when the field is missing or inaccessible and when its value
                // is null.
                return field.get(target);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    public static Object invoke(Object receiver, String methodName, Object... args) {
        // receiver must be non-null; a null receiver throws NullPointerException here.
        Class clazz = receiver.getClass();
        Class[] parameterTypes;
        if (args != null) {
            parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                // Each argument must be non-null, because its type is read from the value; a null
                // element throws NullPointerException.
                Class type = args[i].getClass();
                // Wrappers map to primitive types, so a method declared as m(int) is found for an
                // Integer argument, but one declared as m(Integer) is not.
                if (type == Integer.class) {
                    parameterTypes[i] = Integer.TYPE;
                } else if (type == Long.class) {
                    parameterTypes[i] = Long.TYPE;
                } else if (type == Double.class) {
                    parameterTypes[i] = Double.TYPE;
                } else if (type == Float.class) {
                    parameterTypes[i] = Float.TYPE;
                } else if (type == Boolean.class) {
                    parameterTypes[i] = Boolean.TYPE;
                } else if (type == Character.class) {
                    parameterTypes[i] = Character.TYPE;
                } else if (type == Byte.class) {
                    parameterTypes[i] = Byte.TYPE;
                } else if (type == Short.class) {
                    parameterTypes[i] = Short.TYPE;
                } else {
                    parameterTypes[i] = type;
                }
            }
        } else {
            // A null args array is treated as a call to a no-argument method.
            parameterTypes = new Class[0];
        }
        return invoke(receiver, methodName, clazz, args, parameterTypes);
    }

    public static <T> T newInstance(Class<T> clazz) {
        try {
            // Needs a no-argument constructor; the two reflective failures caught below give null.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static boolean setValue(Object target, String name, Object value) {
        Field field = getField(target, name);
        if (field != null) {
            try {
                // A value of the wrong type makes Field.set throw IllegalArgumentException, which
                // is not caught here.
                field.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Use this when the search must start at a given class, e.g. a superclass whose field is
     * hidden by a subclass field of the same name.
     */
    public static Object getValue(Object target, Class<?> clazz, String name) {
        Field field = getField(target, clazz, name);
        if (field != null) {
            try {
                return field.get(target);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean setValue(Object target, Class<?> clazz, String name, Object value) {
        Field field = getField(target, clazz, name);
        if (field != null) {
            try {
                field.set(target, value);
                return true;
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 反射获取变量
     * @param object 要反射的对象
     * @param clazz 开始查找的类，找不到时逐级向父类查找
     * @param name 要反射的变量名称
     * @return 变量
     */
    public static Field getField(Object object, Class<?> clazz, String name) {
        if ((object == null) || (clazz == null) || TextUtils.isEmpty(name)) {
            return null;
        }
        // getDeclaredField sees only fields declared on that exact class, so the loop climbs one
        // superclass per miss until the superclass becomes null.
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                // Lets the getValue and setValue overloads read and write private fields.
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Does not call setAccessible, so a private field works here only if it came from getField,
     * which already made it accessible.
     */
    public static boolean setValue(Object object, Field field, Object value) {
        if ((object == null) || (field == null)) {
            return false;
        }
        try {
            field.set(object, value);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }

    /**
     * Takes explicit parameter types, for methods whose wrapper or supertype parameters would not
     * match the boxing-to-primitive mapping of the varargs overload.
     */
    public static Object invoke(Object receiver, String methodName, Object[] args, Class[] parameterTypes) {
        Class clazz = receiver.getClass();
        return invoke(receiver, methodName, clazz, args, parameterTypes);
    }

    private static Object invoke(Object receiver, String methodName, Class<?> clazz, Object[] args, Class[] parameterTypes) {
        try {
            // Requires an exact match on the declared parameter types, with no widening or subtype
            // matching.
            Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            // A void method also returns null here.
            return method.invoke(receiver, args);
        } catch (NoSuchMethodException e) {
            // Retries on the superclass with the same types; once the top of the chain is passed,
            // the result is null.
            Class superClazz = clazz.getSuperclass();
            if (superClazz != null) {
                return invoke(receiver, methodName, superClazz, args, parameterTypes);
            }
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            // An exception thrown by the called method itself is swallowed and reported as null.
            return null;
        }
    }
}
