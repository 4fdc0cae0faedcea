package com.sankuai.meituan.arbiter.hook;

import android.app.Instrumentation;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Puts MTInstrumentation links in front of the process's Instrumentation (ActivityThread's
 * mInstrumentation), so they see every activity the system creates and drives.
 */
public class ArbiterHook {

    private static Object activityThread;
    private static Field instrumentationField;

    public static synchronized boolean isReady() {
        return activityThread != null;
    }

    public static synchronized void injectInstrumentationHook(Context context) {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method current = clazz.getDeclaredMethod("currentActivityThread");
            current.setAccessible(true);
            Object thread = current.invoke(null);
            Field field = clazz.getDeclaredField("mInstrumentation");
            field.setAccessible(true);
            if (thread != null && field.get(thread) != null) {
                instrumentationField = field;
                activityThread = thread;
            }
        } catch (Throwable e) {
            activityThread = null;
        }
    }

    /** The link added last runs first. */
    public static synchronized void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (!isReady() || instrumentation == null) {
            return;
        }
        try {
            instrumentation.setNext((Instrumentation) instrumentationField.get(activityThread));
            instrumentationField.set(activityThread, instrumentation);
        } catch (Throwable e) {
            // left unhooked
        }
    }
}
