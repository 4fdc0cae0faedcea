package com.tencent.cloud.tuikit.engine.call;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the call SDK's engine: one per process, holding its observers; no call service is reached, so
 * no event ever comes.
 */
public final class TUICallEngine {
    private static TUICallEngine instance;
    private final List<TUICallObserver> observers = new CopyOnWriteArrayList<>();

    private TUICallEngine() {
    }

    public static synchronized TUICallEngine createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallEngine();
        }
        return instance;
    }

    public void addObserver(TUICallObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(TUICallObserver observer) {
        observers.remove(observer);
    }
}
