/*
 * Static helpers that wrap Java reflection so callers can read and write fields, call static
 * methods and create instances without handling checked exceptions. Lookups return null on
 * failure. Primitive getters return a fixed fallback, and setters ignore access failures, so a
 * failed read can look like a real value.
 */
package com.meituan.banma.matrix.base.cmdcenter.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Returns null on failure, such as an unknown class name, so callers must check the result.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getDeclaredField searches only the runtime class of dest, not its superclasses, so an
     * inherited field gives null. A null dest also gives null because the NullPointerException is
     * caught.
     */
    public static Field getField(Object dest, String fieldName) {
        try {
            Field field = dest.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field;
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getFieldValue(Object dest, String fieldName) {
        Field field = getField(dest, fieldName);
        return field == null ? null : getObject(dest, field);
    }

    /**
     * Only IllegalAccessException is caught, which here gives false. A field of the wrong type
     * throws IllegalArgumentException to the caller.
     */
    public static boolean getBoolean(Object dest, Field field) {
        try {
            field.setAccessible(true);
            return field.getBoolean(dest);
        } catch (IllegalAccessException e) {
        }
        return false;
    }

    /**
     * This getter and the float, int and long getters return -1 on access failure, which cannot be
     * told apart from a stored -1.
     */
    public static double getDouble(Object dest, Field field) {
        try {
            field.setAccessible(true);
            return field.getDouble(dest);
        } catch (IllegalAccessException e) {
        }
        return -1;
    }

    public static float getFloat(Object dest, Field field) {
        try {
            field.setAccessible(true);
            return field.getFloat(dest);
        } catch (IllegalAccessException e) {
        }
        return -1;
    }

    public static int getInt(Object dest, Field field) {
        try {
            field.setAccessible(true);
            return field.getInt(dest);
        } catch (IllegalAccessException e) {
        }
        return -1;
    }

    public static long getLong(Object dest, Field field) {
        try {
            field.setAccessible(true);
            return field.getLong(dest);
        } catch (IllegalAccessException e) {
        }
        return -1;
    }

    public static Object getObject(Object dest, Field field) {
        try {
            field.setAccessible(true);
            return field.get(dest);
        } catch (IllegalAccessException e) {
            // On access failure this returns a new instance of the field's declared type. That is
            // null when the type has no accessible no-argument constructor, for example an
            // interface.
            return newInstance(field.getType());
        }
    }

    public static String getString(Object dest, Field field) {
        String res = "";
        try {
            field.setAccessible(true);
            Object ret = field.get(dest);
            // Null fields and non-String values both leave the result as "".
            if (ret instanceof String) {
                res = (String) ret;
            }
        } catch (IllegalAccessException e) {
        }
        return res;
    }

    /**
     * The setters leave the field unchanged and report nothing when access is denied. As with the
     * getters, a value of the wrong type throws IllegalArgumentException.
     */
    public static void setBoolean(Object dest, Field field, boolean value) {
        try {
            field.setAccessible(true);
            field.setBoolean(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static void setDouble(Object dest, Field field, double value) {
        try {
            field.setAccessible(true);
            field.setDouble(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static void setFloat(Object dest, Field field, float value) {
        try {
            field.setAccessible(true);
            field.setFloat(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static void setInt(Object dest, Field field, int value) {
        try {
            field.setAccessible(true);
            field.setInt(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static void setLong(Object dest, Field field, long value) {
        try {
            field.setAccessible(true);
            field.setLong(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static void setObject(Object dest, Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static void setString(Object dest, Field field, String value) {
        try {
            field.setAccessible(true);
            field.set(dest, value);
        } catch (IllegalAccessException e) {
        }
    }

    public static Object invokeStaticMethod(Class clazz, String methodName, Object... args) {
        // 包装类型的参数按基本类型查找方法
        Class[] clazzArray;
        // Example: args (5, "x") look for a method declared (int, String), so a method taking
        // Integer is not found. A null element throws NullPointerException at getClass, which is
        // outside the try.
        if (args != null) {
            clazzArray = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> clazz2 = args[i].getClass();
                if (clazz2 == Integer.class) {
                    clazzArray[i] = int.class;
                } else if (clazz2 == Long.class) {
                    clazzArray[i] = long.class;
                } else if (clazz2 == Double.class) {
                    clazzArray[i] = double.class;
                } else if (clazz2 == Float.class) {
                    clazzArray[i] = float.class;
                } else if (clazz2 == Boolean.class) {
                    clazzArray[i] = boolean.class;
                } else if (clazz2 == Character.class) {
                    clazzArray[i] = char.class;
                } else if (clazz2 == Byte.class) {
                    clazzArray[i] = byte.class;
                } else if (clazz2 == Short.class) {
                    clazzArray[i] = short.class;
                } else {
                    clazzArray[i] = clazz2;
                }
            }
        } else {
            // A null args array looks up a method with no parameters.
            clazzArray = new Class[0];
        }

        try {
            // getMethod finds only public methods, including inherited ones. Any lookup or
            // invocation failure returns null, and so does a void method.
            Method m = clazz.getMethod(methodName, clazzArray);
            m.setAccessible(true);
            // 调用静态方法
            return m.invoke(null, args);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Needs an accessible no-argument constructor; instantiation and access failures give null.
     */
    public static <T> T newInstance(Class<T> clazz) {
        try {
            T instance = clazz.newInstance();
            return instance;
        } catch (InstantiationException | IllegalAccessException e) {
        }
        return null;
    }

}
