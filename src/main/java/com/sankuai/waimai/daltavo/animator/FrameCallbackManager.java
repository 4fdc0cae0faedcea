/*
 * Keeps a shared singleton queue of script callbacks and runs them when runFrameCallbacks is
 * called. addCallback appends an entry, removeCallbacksById cancels pending entries with a
 * matching id, and runFrameCallbacks invokes and drops every pending entry, so each registration
 * fires at most once. Only the creation of the singleton is synchronized; the list itself has no
 * locking.
 */
package com.sankuai.waimai.daltavo.animator;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;

import java.util.ArrayList;
import java.util.Iterator;

public final class FrameCallbackManager {
    public static volatile FrameCallbackManager instance;
    public ArrayList<FrameCallbackEntry> callbacks;

    /**
     * Double-checked locking on a volatile field, so concurrent first callers all get the same
     * instance.
     */
    public static FrameCallbackManager getInstance() {
        if (instance == null) {
            synchronized (FrameCallbackManager.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager();
                }
            }
        }
        return instance;
    }

    public final void removeCallbacksById(int id) {
        if (callbacks == null) {
            return;
        }
        Iterator<FrameCallbackEntry> it = callbacks.iterator();
        while (it.hasNext()) {
            FrameCallbackEntry entity = it.next();
            if (entity.id == id) {
                // Clears the reference before removal, so the entry stops holding the callback
                // even if other code still refers to that entry.
                entity.callback = null;
                it.remove();
            }
        }
    }

    public final void runFrameCallbacks() {
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }

        try {
            // Run a snapshot so callbacks registered during this frame wait for the next one
            ArrayList<FrameCallbackEntry> callbacksTemp = new ArrayList<>(callbacks);
            callbacks.clear();

            Iterator<FrameCallbackEntry> itForCall = callbacksTemp.iterator();
            while (itForCall.hasNext()) {
                FrameCallbackEntry frameCallbackEntry = itForCall.next();
                // Skips null entries and entries whose callback was cleared by
                // removeCallbacksById.
                if (frameCallbackEntry != null && frameCallbackEntry.callback != null) {
                    MPJSCallBack callback = frameCallbackEntry.callback;
                    // Each invocation is bracketed by a debug message before it and a reporter
                    // reset after it.
                    MPDebugReporter.sendDebugMessage("requestAnimationFrame");
                    callback.invoke(null);
                    MPDebugReporter.resetNetworkState();
                }
                itForCall.remove();
            }
        } catch (Exception ex) {
            StringAndLoggingSteps.logError(ex, new StringBuilder("frameCallback Error："));
        }
    }

    public final void addCallback(FrameCallbackEntry callback) {
        // The list is created on first add, which is why run and remove both check for null.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }
}
