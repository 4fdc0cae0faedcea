// Stand-in for the Mach-Pro JS engine context (the native QuickJS engine that runs a page's
// bytecode bundle is outside this project). It keeps the context's state (handler, paused,
// destroyed) but has no engine: scripts are not run and calls into JS return null.
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;

import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;

public class MPJSContext {
    private final MPBridge bridge;
    private final boolean worker;
    private Handler jsHandler;
    private boolean paused;
    private volatile boolean destroyed;

    public MPJSContext(MPBridge bridge, boolean worker) {
        this.bridge = bridge;
        this.worker = worker;
    }

    public void setJSHandler(Handler handler) {
        this.jsHandler = handler;
    }

    public Handler getJSHandler() {
        return jsHandler;
    }

    public void executeScript(byte[] script) {
    }

    public Object callJS(String moduleName, String methodName, MachArray args) {
        return null;
    }

    public Object callComponent(long componentId, MachArray args) {
        return null;
    }

    public void emitEvent(String eventName, MachMap data) {
    }

    public void dispatchEvent(String eventName, MachMap data) {
    }

    public void onFrame() {
    }

    /** Events to a worker object (ptr) for a request; no engine, so nothing receives them. */
    public void dispatchEvent(long workerPtr, long requestId, String eventType) {
    }

    /** Calls the JS callback a worker holds under callbackId; no engine, so nothing runs. */
    public void invokeCallback(long workerPtr, long callbackId) {
    }

    /** Frees the engine's handle of a JS callback; there are no handles without an engine. */
    public static void releaseCallback(long callbackId) {
    }

    /** Runs the engine's queued event task; without an engine the queue is always empty. */
    public void runEventTask(long eventId) {
    }

    public void runPendingTasks() {
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setProps(MachMap props) {
    }

    public void setStyles(MachMap styles) {
    }

    public void updateGlobal(MachMap data) {
    }

    /** Hands the page its new theme variables; no engine, so no page reads them. */
    public void updateTheme(MachMap theme) {
    }

    public void updateLocal(MachMap data) {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
