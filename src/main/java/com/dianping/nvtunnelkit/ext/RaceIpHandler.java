package com.dianping.nvtunnelkit.ext;

import android.app.Activity;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * Holds an activity weakly (ActivityHolder's references).
 */
public final class RaceIpHandler implements Action1 {
    public Object target;

    public RaceIpHandler() {
    }

    public Object getTarget() {
        WeakReference weakReference = (WeakReference) this.target;
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    /**
     * Held weakly so the handler does not keep the activity alive; a null activity clears target.
     */
    public final void setActivity(Activity activity) {
        this.target = activity == null ? null : new WeakReference(activity);
    }

    /**
     * The connection manager's IP-race reset this class also served (its connection classes are
     * not in the tree); nothing subscribes a RaceIpHandler as an action.
     */
    @Override
    public final void call(Object obj) {
        throw new IllegalStateException("no connection manager");
    }

    public RaceIpHandler(int i) {
    }
}
