/*
 * Wraps Java reflection for loading classes by name, creating instances, reading or clearing
 * fields and calling hidden platform members. The methods log failures through XmLog and return
 * null or do nothing, so callers check results rather than catch exceptions. instantiate chains
 * loadClass2 into newInstance, and newInstanceOf adds a type check on top.
 */
package com.sankuai.xm.base.util;

import android.app.FragmentManager;

import com.sankuai.xm.log.XmLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtils {

    public static <T> T newInstance(Class<?> cls) {
        if (cls != null) {
            try {
                // Needs an accessible no-argument constructor; the cast to T is unchecked, so a
                // wrong T fails at the caller's assignment. Only Exception is caught, so an Error
                // from class initialisation escapes.
                return (T) cls.newInstance();
            } catch (Exception e) {
                XmLog.logThrowable(e);
            }
        }
        return null;
    }

    /**
     * 分配一个类对象，不一定已经初始化。
     */
    public static Class<?> loadClass2(String className) {
        try {
            // Uses the loader of ReflectionUtils, so only classes visible to it are found; any
            // Throwable yields null.
            return ReflectionUtils.class.getClassLoader()
                    .loadClass(className);
        } catch (Throwable ex) {
            XmLog.logThrowable(ex);
            return null;
        }
    }

    public static <T> T newInstanceOf(Class<T> type, String clsName) {
        try {
            // A wrong type throws ClassCastException, caught below; a null from instantiate passes
            // cast and returns null.
            return type.cast(instantiate(clsName));
        } catch (Throwable ex) {
            XmLog.logThrowable(ex);
            return null;
        }
    }

    public static Object instantiate(String clsName) {
        return newInstance(loadClass2(clsName));
    }

    public static <T> void forEachFieldOfType(Class<T> type, Object obj, boolean isClearField, CollectionUtils2.ObjectConsumer<T> consumer) {
        if (obj != null) {
            try {
                // Only fields declared on the object's own class are scanned, not inherited ones,
                // and the type must match exactly, so subclass or interface-typed fields are
                // skipped.
                for (Field field : obj.getClass().getDeclaredFields()) {
                    if (field.getType().equals(type)) {
                        field.setAccessible(true);
                        T tempObj = type.cast(field.get(obj));
                        // The consumer also receives null when the field holds null.
                        consumer.accept(tempObj);
                        if (isClearField && field.getType() != null) {
                            field.set(obj, null);
                        }
                    }
                }

            } catch (Throwable ex) {
                // One failure ends the scan, so later fields are neither passed to the consumer
                // nor cleared.
                XmLog.logThrowable(ex);
            }
        }
    }

    public static Object currentApplication() {
        try {
            // Invokes the static method with a null receiver; any failure yields null.
            return Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (Throwable ex) {
            XmLog.logThrowable(ex);
            return null;
        }
    }

    /**
     * 获取 AlertDialog 的 Alert
     * reflection code: dialog.mAlert;
     */
    public static Object getAlertDialogField(Object dialog) {
        if (dialog != null) {
            try {
                // getDeclaredField looks only at the exact runtime class, so a subclass of the
                // declaring class ends in the catch and returns null.
                Field mAlertField = dialog.getClass().getDeclaredField("mAlert");
                mAlertField.setAccessible(true);
                return mAlertField.get(dialog);
            } catch (Throwable ex) {
                XmLog.logThrowable(ex);
            }
        }
        return null;
    }

    /**
     * 反射调用 fragmentManager.noteStateNotSaved()
     */
    public static void invokeNoteStateNotSaved(FragmentManager fragmentManager) {
        try {
            // getMethod finds only public methods; a null fragmentManager throws here and is
            // logged like any other failure.
            Method method = fragmentManager.getClass().getMethod("noteStateNotSaved");
            method.invoke(fragmentManager);
        } catch (Throwable ex) {
            XmLog.logThrowable(ex);
        }
    }
}
