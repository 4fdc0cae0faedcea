/*
 * Queues one-shot frame callbacks and runs them when doFrame is called. addCallback appends an
 * entry, removeCallback drops every entry with a given id, and doFrame invokes each queued entry
 * once and then empties the queue. One shared instance is created lazily, and the list itself is
 * allocated only on the first add.
 */
package com.sankuai.waimai.daltavo.animator;

import androidx.camera.camera2.internal.StringAndLoggingSteps;

import com.sankuai.waimai.daltavo.debug.MPDebugReporter;

import java.util.ArrayList;
import java.util.Iterator;

public final class FrameCallbackManager2 {

    public static volatile FrameCallbackManager2 instance;
    public ArrayList<FrameCallbackEntry> callbacks;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static FrameCallbackManager2 getInstance() {

        if (instance == null) {
            synchronized (FrameCallbackManager2.class) {
                if (instance == null) {
                    instance = new FrameCallbackManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 添加到队列中
     * @param entry 回调实体
     */
    public void addCallback(FrameCallbackEntry entry) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(entry);
    }

    public void removeCallback(int id) {
        if (callbacks == null) {
            return;
        }
        Iterator<FrameCallbackEntry> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            FrameCallbackEntry entry = iterator.next();
            if (entry.id == id) {
                // Because callback is cleared as well as the entry being removed, anyone else
                // holding the entry sees a null callback, and doFrame skips that.
                entry.callback = null;
                iterator.remove();
            }
        }
    }

    public void doFrame() {
        if (callbacks == null || this.callbacks.isEmpty()) {
            return;
        }
        try {
            // The queue is copied and then cleared, so callbacks that register again while running
            // land in the emptied list and run on the next doFrame, not this one. If one callback
            // throws, the loop ends and the rest of the copy is dropped, since those entries are
            // already gone from the queue.
            ArrayList<FrameCallbackEntry> currentArray = new ArrayList<>(callbacks);
            callbacks.clear();
            Iterator<FrameCallbackEntry> iterator = currentArray.iterator();
            while (iterator.hasNext()) {
                FrameCallbackEntry entry = iterator.next();
                if (entry != null && entry.callback != null) {
                    MPDebugReporter.sendDebugMessage("requestAnimationFrame");
                    // Each invocation is preceded by MPDebugReporter.sendDebugMessage and followed
                    // by MPDebugReporter.resetNetworkState.
                    entry.callback.invoke(null);
                    MPDebugReporter.resetNetworkState();
                }
                iterator.remove();
            }
        } catch (Exception e) {
            StringAndLoggingSteps.logError(e, new StringBuilder("frameCallback Error\uff1a"));
        }
    }
}
