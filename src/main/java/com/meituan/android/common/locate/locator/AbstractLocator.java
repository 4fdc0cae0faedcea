package com.meituan.android.common.locate.locator;

import com.meituan.android.common.locate.MtLocation;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A locator of the locate SDK: start() runs onStart(), which returns the locator's type, stop() runs
 * onStop(); each fix it makes goes to its listeners (the master locator) through notifyLocatorMsg.
 */
public abstract class AbstractLocator {

    /** Takes the fixes of a locator. */
    public interface LocatorListener {
        void onLocatorMsg(MtLocation location);
    }

    private final CopyOnWriteArraySet<LocatorListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(LocatorListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocatorListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        onStart();
    }

    public void stop() {
        onStop();
    }

    public abstract int onStart();

    public abstract void onStop();

    public abstract void forceRequest();

    protected void notifyLocatorMsg(MtLocation location) {
        for (LocatorListener listener : listeners) {
            listener.onLocatorMsg(location);
        }
    }
}
