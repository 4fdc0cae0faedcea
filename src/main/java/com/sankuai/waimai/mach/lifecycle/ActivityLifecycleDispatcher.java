/*
 * Process-wide bridge from Application activity callbacks to per-activity
 * ActivityLifecycleListener lists, plus a separate app-wide AppForegroundListener list.
 * addCallback registers the dispatcher with the Application on first use and stores weak
 * references to listeners under the activity's hash code. Each framework callback looks that list
 * up and forwards the event to listeners that are still reachable. onActivityDestroyed forwards
 * the event and then drops the activity's entry. Foreground listeners are driven only by
 * notifyEnterBackground and notifyEnterForeground, not by any Activity callback here.
 */
package com.sankuai.waimai.mach.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sankuai.waimai.mach.utils.MachUtils;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    public static ActivityLifecycleDispatcher instance;
    /**
     * Keys are activity.hashCode() boxed to Integer, and values are lists of WeakReference to
     * listeners. The synchronized methods read and write it under this object's monitor.
     */
    public final HashMap activityCallbacks = new HashMap<>();
    /**
     * Listeners here are held strongly. Because the list is copy-on-write, notify loops iterate a
     * snapshot, so listeners may be added or removed mid-loop, even from inside a callback.
     */
    public final CopyOnWriteArrayList appListeners = new CopyOnWriteArrayList<>();
    /**
     * Set after the first Application registration, so later addCallback calls skip registering
     * again.
     */
    public boolean registered;

    public static ActivityLifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored, and a listener already present by equals is not added twice.
     */
    public final void addAppListener(AppForegroundListener listener) {
        if (listener == null) {
            return;
        }
        CopyOnWriteArrayList copyOnWriteArrayList = appListeners;
        if (!copyOnWriteArrayList.contains(listener)) {
            copyOnWriteArrayList.add(listener);
        }
    }

    public final synchronized void addCallback(Activity activity, ActivityLifecycleListener listener) {
        CopyOnWriteArrayList copyOnWriteArrayList;
        CopyOnWriteArrayList copyOnWriteArrayList2;
        if (activity == null) {
            return;
        }
        if (!this.registered) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            this.registered = true;
        }
        HashMap hashMap = this.activityCallbacks;
        copyOnWriteArrayList = (CopyOnWriteArrayList) hashMap.get(activity.hashCode());
        // The stored list is replaced rather than mutated in place. It is either a fresh list or
        // one derived from the old list via MachUtils.copyWithout with this listener. The new weak
        // reference is then appended and the result put back under the same key.
        if (copyOnWriteArrayList == null) {
            copyOnWriteArrayList2 = new CopyOnWriteArrayList();
        } else {
            copyOnWriteArrayList2 = MachUtils.copyWithout(copyOnWriteArrayList, listener);
        }
        // Weak, so registering does not keep the listener alive. A collected listener's entry
        // stays in the list, but dispatch skips it because get() returns null.
        copyOnWriteArrayList2.add(new WeakReference(listener));
        hashMap.put(activity.hashCode(), copyOnWriteArrayList2);
    }

    /**
     * Returns null when nothing is registered for the activity, which callers test with
     * MachUtils.isNotEmpty. The activity must be non-null, since hashCode() is called on it.
     */
    public final CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> getCallbacks(Activity activity) {
        return (CopyOnWriteArrayList) this.activityCallbacks.get(activity.hashCode());
    }

    /**
     * Calls onAppEnterBackground on each non-null listener, in insertion order, on the caller's
     * thread.
     */
    public final void notifyEnterBackground() {
        CopyOnWriteArrayList copyOnWriteArrayList = appListeners;
        if (copyOnWriteArrayList.isEmpty()) {
            return;
        }
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            AppForegroundListener appForegroundListener = (AppForegroundListener) it.next();
            if (appForegroundListener != null) {
                appForegroundListener.onAppEnterBackground();
            }
        }
    }

    public final void notifyEnterForeground() {
        CopyOnWriteArrayList copyOnWriteArrayList = appListeners;
        if (copyOnWriteArrayList.isEmpty()) {
            return;
        }
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            AppForegroundListener appForegroundListener = (AppForegroundListener) it.next();
            if (appForegroundListener != null) {
                appForegroundListener.onAppEnterForeground();
            }
        }
    }

    /**
     * Removes the first element equal to listener. If the listener is absent, the list is
     * unchanged.
     */
    public final void removeAppListener(AppForegroundListener listener) {
        if (listener == null) {
            return;
        }
        appListeners.remove(listener);
    }

    /**
     * The map entry stays even if its list becomes empty; only onActivityDestroyed drops entries.
     */
    public final synchronized void removeCallback(Activity activity, ActivityLifecycleListener listener) {
        if (activity == null) {
            return;
        }
        if (this.activityCallbacks.containsKey(activity.hashCode())) {
            MachUtils.removeListener((List) this.activityCallbacks.get(activity.hashCode()), listener);
        }
    }

    @Override
    public final synchronized void onActivityCreated(Activity activity, Bundle bundle) {
        // Every forwarding callback uses this pattern: look up the list, skip null references and
        // collected listeners, then invoke the event. A listener that calls addCallback or
        // removeCallback from inside runs on the same thread, which re-enters this monitor
        // legally.
        CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> callbacks = getCallbacks(activity);
        if (MachUtils.isNotEmpty(callbacks)) {
            Iterator<WeakReference<ActivityLifecycleListener>> it = callbacks.iterator();
            while (it.hasNext()) {
                Reference next = it.next();
                if (next != null) {
                    ActivityLifecycleListener activityLifecycleListener = (ActivityLifecycleListener) next.get();
                    if (activityLifecycleListener != null) {
                        activityLifecycleListener.onActivityCreated();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityDestroyed(Activity activity) {
        CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> callbacks = getCallbacks(activity);
        if (MachUtils.isNotEmpty(callbacks)) {
            Iterator<WeakReference<ActivityLifecycleListener>> it = callbacks.iterator();
            while (it.hasNext()) {
                Reference next = it.next();
                if (next != null) {
                    ActivityLifecycleListener activityLifecycleListener = (ActivityLifecycleListener) next.get();
                    if (activityLifecycleListener != null) {
                        activityLifecycleListener.onActivityDestroyed();
                    }
                }
            }
        }
        // Runs after notification so listeners still receive the destroy event. Integer.valueOf
        // matches the boxed keys written by addCallback.
        this.activityCallbacks.remove(Integer.valueOf(activity.hashCode()));
    }

    @Override
    public final synchronized void onActivityPaused(Activity activity) {
        CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> callbacks = getCallbacks(activity);
        if (MachUtils.isNotEmpty(callbacks)) {
            Iterator<WeakReference<ActivityLifecycleListener>> it = callbacks.iterator();
            while (it.hasNext()) {
                Reference next = it.next();
                if (next != null) {
                    ActivityLifecycleListener activityLifecycleListener = (ActivityLifecycleListener) next.get();
                    if (activityLifecycleListener != null) {
                        activityLifecycleListener.onActivityPaused();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityResumed(Activity activity) {
        CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> callbacks = getCallbacks(activity);
        if (MachUtils.isNotEmpty(callbacks)) {
            Iterator<WeakReference<ActivityLifecycleListener>> it = callbacks.iterator();
            while (it.hasNext()) {
                Reference next = it.next();
                if (next != null) {
                    ActivityLifecycleListener activityLifecycleListener = (ActivityLifecycleListener) next.get();
                    if (activityLifecycleListener != null) {
                        activityLifecycleListener.onActivityResumed();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final synchronized void onActivityStarted(Activity activity) {
        CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> callbacks = getCallbacks(activity);
        if (MachUtils.isNotEmpty(callbacks)) {
            Iterator<WeakReference<ActivityLifecycleListener>> it = callbacks.iterator();
            while (it.hasNext()) {
                Reference next = it.next();
                if (next != null) {
                    ActivityLifecycleListener activityLifecycleListener = (ActivityLifecycleListener) next.get();
                    if (activityLifecycleListener != null) {
                        activityLifecycleListener.onActivityStarted();
                    }
                }
            }
        }
    }

    @Override
    public final synchronized void onActivityStopped(Activity activity) {
        CopyOnWriteArrayList<WeakReference<ActivityLifecycleListener>> callbacks = getCallbacks(activity);
        if (MachUtils.isNotEmpty(callbacks)) {
            Iterator<WeakReference<ActivityLifecycleListener>> it = callbacks.iterator();
            while (it.hasNext()) {
                Reference next = it.next();
                if (next != null) {
                    ActivityLifecycleListener activityLifecycleListener = (ActivityLifecycleListener) next.get();
                    if (activityLifecycleListener != null) {
                        activityLifecycleListener.onActivityStopped();
                    }
                }
            }
        }
    }
}
