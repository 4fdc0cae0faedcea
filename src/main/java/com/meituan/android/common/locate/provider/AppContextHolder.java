/*
 * Holds one Context for the whole process. setContext stores whatever is passed in. When nothing
 * is stored yet, getContext finds the running Application through reflection on
 * android.app.ActivityThread and caches that Application's base context. Later calls reuse the
 * cached value. If the lookup fails, null is returned and the lookup runs again on the next call.
 */
package com.meituan.android.common.locate.provider;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppContextHolder {

    private static Context appContext;

    public static Context getContext() {
        if (appContext == null) {
            ContextWrapper wrapper = findApplication();
            if (wrapper != null) {
                // What gets cached is the Application's base context, not the Application object
                // itself.
                appContext = wrapper.getBaseContext();
            }
        }
        return appContext;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    // 通过 ActivityThread 反射获取当前 Application
    private static Application findApplication() {
        // Each of the four caught reflection exceptions, and a null result from either invoke,
        // makes this method return null.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getMethod("currentActivityThread");
            if (currentActivityThread == null) {
                return null;
            }
            currentActivityThread.setAccessible(true);
            Object active =  currentActivityThread.invoke(null);
            currentActivityThread.setAccessible(false);
            if (active == null) {
                return null;
            }
            Method getApplication = active.getClass().getMethod("getApplication");
            if (getApplication == null) {
                return null;
            }
            Object app = getApplication.invoke(active);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return null;
    }
}
