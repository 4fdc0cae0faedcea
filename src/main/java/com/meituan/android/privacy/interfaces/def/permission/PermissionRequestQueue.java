/*
 * Runs permission requests for one activity one at a time. Requests wait in a FIFO list, and at
 * most one is current. enqueue adds a request and onResult closes the current one, and both then
 * try to start the next. The next one starts only while the activity is the guard's top activity,
 * so a queue for an activity that is not on top waits until a later call finds it there.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class PermissionRequestQueue {
    /**
     * Held as Object but only ever set from a PermissionCallback, so the casts below hold.
     */
    public final Object host;
    /**
     * Weak, so the queue does not keep the activity alive. Once it is collected, enqueue drops new
     * requests.
     */
    public final WeakReference<Activity> activityRef;
    @GuardedBy("this")
    public final LinkedList<PermissionRequest2> pendingRequests = new LinkedList<>();
    @GuardedBy("this")
    public PermissionRequest2 currentRequest = null;

    public PermissionRequestQueue(@NonNull PermissionCallback host, @NonNull Activity activity) {
        this.host = host;
        this.activityRef = new WeakReference<>(activity);
    }

    @UiThread
    public final synchronized void enqueue(@NonNull PermissionRequest2 request) {
        if (activityRef.get() == null) {
            return;
        }

        pendingRequests.add(request);
        dispatchIfTopActivity();
    }

    @UiThread
    public final void onResult(int requestCode, int resultCode) {
        // The finished request is reported and cleared before dispatch, because processNext starts
        // nothing while currentRequest is set.
        if (currentRequest != null) {
            ((PermissionCallback) host).notifyResult(currentRequest.name, currentRequest.tag, currentRequest.info, requestCode, resultCode);
            currentRequest = null;
        }
        dispatchIfTopActivity();
    }

    @UiThread
    public final synchronized void processNext() {
        if (currentRequest != null) {
            return;
        }
        // The request is removed from the list even when the activity is already gone, so it is
        // dropped without a result.
        PermissionRequest2 request = pendingRequests.poll();
        final Activity activity = activityRef.get();
        if (request != null && activity != null) {
            currentRequest = request;
            ((PermissionCallback) host).startRequest(activity, request);
        }
    }

    public final synchronized void dispatchIfTopActivity() {
        final Activity activity = activityRef.get();
        if (PermissionGuard.InstanceHolder.INSTANCE.topActivityIsCurrent(activity)) {
            processNext();
        }
    }
}
