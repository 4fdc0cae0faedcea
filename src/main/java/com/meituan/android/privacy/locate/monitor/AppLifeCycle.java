/*
 * Forwards foreground/background changes reported by FileUtils2 to any number of registered
 * callbacks, through one lazily created shared instance. The first getInstance call builds that
 * instance, and its constructor subscribes a single listener to FileUtils2. Each change is then
 * passed, on whatever thread FileUtils2 reports it, to every callback registered at that moment.
 */
package com.meituan.android.privacy.locate.monitor;

import com.meituan.android.privacy.impl.FileUtils2;

import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("Convert2Lambda")
public class AppLifeCycle {

    public interface LifeCycleCallback {
        void onChange(boolean isInBackground);
    }

    private static volatile AppLifeCycle appLifeCycle;
    /**
     * Copy-on-write lets callbacks be added or removed while a change is being dispatched: the
     * loop works on a snapshot and cannot throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<LifeCycleCallback> lifeCycleCallbacks = new CopyOnWriteArrayList<>();
    private FileUtils2.BackgroundListener backgroundCallback = new FileUtils2.BackgroundListener() {
        @Override
        public void onChange(boolean isInBackground) {
            for (LifeCycleCallback callback : lifeCycleCallbacks) {
                callback.onChange(isInBackground);
            }
        }
    };

    private AppLifeCycle() {
        FileUtils2.addBackgroundListener(backgroundCallback);
    }

    /**
     * The volatile field with a second null check inside the lock means only one instance is
     * built, so the listener is registered with FileUtils2 only once.
     */
    public static AppLifeCycle getInstance() {
        if (appLifeCycle == null) {
            synchronized (AppLifeCycle.class) {
                if (appLifeCycle == null) {
                    appLifeCycle = new AppLifeCycle();
                }
            }
        }
        return appLifeCycle;
    }

    public void addLifeCycleCallback(LifeCycleCallback callback) {
        lifeCycleCallbacks.add(callback);
    }

    public void removeLifeCycleCallback(LifeCycleCallback callback) {
        lifeCycleCallbacks.remove(callback);
    }

}
