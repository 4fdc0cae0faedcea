/*
 * Base class for navigators that create destinations of type D, navigate to them, pop their back
 * stack and report each navigation to registered listeners. Listener registration drives the
 * attach lifecycle: onAttached runs when the first listener is added and onDetached when the last
 * one is removed. The state save and restore hooks do nothing by default.
 */
package com.sankuai.meituan.navigation.common;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.meituan.navigation.NavController;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Navigator<D extends NavDestination> {

    /**
     * Copy-on-write, so notifyNavigated iterates a snapshot. A listener may add or remove
     * listeners during its callback without a ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<OnNavigatorListener> listeners = new CopyOnWriteArrayList<>();


    @NonNull
    public abstract D createDestination();

    public abstract boolean popBackStack();

    public abstract void navigate(@NonNull D d, @Nullable Bundle args, @Nullable NavOptions navOptions);

    public void onAttached() {
    }

    public void onDetached() {
    }

    @Nullable
    public Bundle onSaveState() {
        return null;
    }

    public void onRestoreState(@NonNull Bundle bundle) {
    }

    public final void addListener(@NonNull NavController.NavigatedListener onNavigatorListener) {
        // add always succeeds here, so a listener added twice is stored and notified twice.
        // onAttached fires only when the count goes from zero to one.
        if (listeners.add(onNavigatorListener) && listeners.size() == 1) {
            onAttached();
        }
    }

    public final void removeListener(@NonNull NavController.NavigatedListener onNavigatorListener) {
        if (listeners.remove(onNavigatorListener) && listeners.isEmpty()) {
            onDetached();
        }
    }

    public final void notifyNavigated(@IdRes int id, int backStackEffect) {
        for (OnNavigatorListener listener : listeners) {
            listener.onNavigated(this, id, backStackEffect);
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.TYPE})
    public @interface Name {
        String value();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BackStackEffect {
    }

    public interface OnNavigatorListener {
        void onNavigated(@NonNull Navigator navigator, @IdRes int id, int backStackEffect);
    }
}
