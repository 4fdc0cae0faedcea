/*
 * Singleton that triggers a fresh location request when the app returns to the foreground after
 * having been in the background. On creation it finds the running Application by reflection and
 * attaches LocateBus to it. registerListeners then adds a background listener that sets
 * pendingRefresh and a foreground listener that, when the flag is set, notifies LocatorManager,
 * forces a MasterLocator request and clears the flag. If no Application is found, registering and
 * unregistering do nothing.
 */
package com.meituan.android.common.locate.lifecycle;

import android.app.Application;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.lifecycle.LocateBus.BackgroundListener;
import com.meituan.android.common.locate.lifecycle.LocateBus.ForegroundListener;
import com.meituan.android.common.locate.locator.LocatorManager;
import com.meituan.android.common.locate.platform.logs.LocateLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LocateLifecycleControl2 {
    private BackgroundListener backgroundListener;

    private ForegroundListener foregroundListener;

    /**
     * Written only from LocateBus executor tasks, because neither listener below is a Ui listener.
     */
    private boolean pendingRefresh = false;

    /**
     * True only when an Application was found. Both registerListeners and unregisterListeners
     * check it.
     */
    private boolean initialized;

    private static volatile LocateLifecycleControl2 instance;

    /**
     * Double-checked locking on the volatile field. The first call runs the reflective Application
     * lookup inside the constructor.
     */
    public static LocateLifecycleControl2 getInstance() {
        if (instance == null) {
            synchronized (LocateLifecycleControl2.class) {
                if (instance == null) {
                    instance = new LocateLifecycleControl2();
                }
            }
        }
        return instance;
    }

    private LocateLifecycleControl2() {
        initLifecycle();
    }

    private void initLifecycle() {
        Application application = findApplication();
        if (application != null) {
            LocateBus.getInstance().registerLifecycle(application);
            initialized = true;
        } else {
            LocateLogger.logMessage("LocateLifecycleControl init fail");
        }
    }

    /**
     * Reads the current Application from android.app.ActivityThread by reflection, without needing
     * a Context. It returns null if the thread object is null, the result is not an Application,
     * or one of the caught reflection exceptions is thrown.
     */
    private Application findApplication() {
        try {
            Class activityThreadClz = Class.forName("android.app.ActivityThread");
            Method methodCurrentActivityThread = activityThreadClz.getMethod("currentActivityThread");
            if (methodCurrentActivityThread != null) {
                methodCurrentActivityThread.setAccessible(true);
                Object activityThread = methodCurrentActivityThread.invoke(null);
                methodCurrentActivityThread.setAccessible(false);
                if (activityThread == null) {
                    return null;
                }
                Method methodGetApplication = activityThread.getClass().getMethod("getApplication");
                if (methodGetApplication != null) {
                    Object currentApplication = methodGetApplication.invoke(activityThread);
                    if ((currentApplication instanceof Application)) {
                        return (Application)currentApplication;
                    }
                }
            }
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalAccessException|InvocationTargetException e) {

        }
        return null;
    }

    /**
     * Each call creates and registers a new pair of listeners and overwrites the fields.
     * unregisterListeners can therefore remove only the pair from the latest call.
     */
    public void registerListeners() {
        if (!this.initialized) {
            return;
        }
        this.backgroundListener = new BackgroundListener() {
            public void onBackground() {
                pendingRefresh = true;
            }
        };
        // false means no immediate callback, so pendingRefresh is not set merely because the app
        // is in the background at registration time.
        LocateBus.getInstance().registerBackground(this.backgroundListener, false);
        this.foregroundListener = new ForegroundListener() {
            public void onForeground() {
                // Example: the app goes to the background (flag true), then returns (refresh runs,
                // flag false). A foreground transition without an earlier background does nothing.
                if (pendingRefresh) {
                    LocatorManager.getInstance().onAppForeground();
                    //每次回前台的时候，进行定位请求
                    MasterLocator masterLocator = MasterLocatorFactoryImpl.getMasterLocator();
                    if (masterLocator != null) {
                        masterLocator.forceRequest();
                    }
                    pendingRefresh = false;
                }
            }
        };
        // Uses the default notify-on-register, which refreshes immediately only if the app is in
        // the foreground and pendingRefresh is already true.
        LocateBus.getInstance().registerForeground(this.foregroundListener);
    }

    public boolean isPendingRefresh(){
        return pendingRefresh;
    }


    /**
     * If registerListeners has not run, both fields are null and LocateBus removes nothing.
     */
    public void unregisterListeners() {
        if (!this.initialized) {
            return;
        }
        LocateBus.getInstance().unregisterBackground(this.backgroundListener);
        LocateBus.getInstance().unregisterForeground(this.foregroundListener);
    }
}
