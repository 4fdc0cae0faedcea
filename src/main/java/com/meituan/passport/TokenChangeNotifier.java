/*
 * Observable whose overrides keep their own changed flag and observer Vector instead of the
 * superclass state; every override except the two notifyObservers methods is synchronized on this
 * object. notifyObservers delivers only after setChanged. It then clears the flag and calls each
 * registered observer's update on its own new thread.
 */
package com.meituan.passport;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import com.sankuai.android.jarvis.JarvisThreads;

public final class TokenChangeNotifier extends Observable {

    public static volatile TokenChangeNotifier instance;
    public boolean changed = false;
    public final Vector<Observer> observers = new Vector<>();


    public static TokenChangeNotifier getInstance() {
        if (instance == null) {
            synchronized (TokenChangeNotifier.class) {
                if (instance == null) {
                    instance = new TokenChangeNotifier();
                }
            }
        }
        return instance;
    }

    @Override
    public final synchronized void addObserver(Observer observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        // Duplicates are ignored, so an observer registered twice is still notified once per
        // delivery.
        if (!this.observers.contains(observer)) {
            this.observers.addElement(observer);
        }

    }

    @Override
    public final synchronized void clearChanged() {
        this.changed = false;
    }

    @Override
    public final synchronized int countObservers() {
        return this.observers.size();
    }

    @Override
    public final synchronized void deleteObserver(Observer observer) {
        this.observers.removeElement(observer);
    }

    @Override
    public final synchronized void deleteObservers() {
        this.observers.removeAllElements();
    }

    @Override
    public final synchronized boolean hasChanged() {
        return this.changed;
    }

    @Override
    public final void notifyObservers() {
        this.notifyObservers((Object) null);
    }

    @Override
    public final synchronized void setChanged() {
        this.changed = true;
    }

    @Override
    public final void notifyObservers(final Object arg) {
        Object[] arrLocal;
        // The snapshot and flag reset happen under the lock, so two concurrent notify calls after
        // one setChanged deliver only once; observers added or removed afterwards do not affect
        // this round.
        synchronized (this) {
            if (!this.changed) {
                return;
            }

            arrLocal = this.observers.toArray();
            this.clearChanged();
        }

        // Threads start from the last registered observer to the first, but each runs on its own,
        // so update calls may overlap and finish in any order.
        for (int i = arrLocal.length - 1; i >= 0; --i) {
            final int index = i;
            JarvisThreads.newThread(new Runnable() {
                @Override
                public void run() {
                    ((Observer) arrLocal[index]).update(TokenChangeNotifier.this, arg);
                }
            }, "i").start();
        }

    }
}
