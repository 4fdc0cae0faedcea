/*
 * Owns the thread that runs JavaScript for one MPContext and routes each call into the JS context
 * through dispatch, either inline or posted to that thread's Handler. The JS context and bridge
 * are built in recreate, which also starts a Choreographer loop whose doFrame sends a FrameTask on
 * each frame. Until recreate has run, the forwarding methods find jsContext null and do nothing.
 * destroy tears down the bridge and context on the JS thread, stops the frame loop and quits the
 * dedicated thread if one was started.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.sankuai.waimai.daltavo.animator.FrameCallbackManager;
import com.sankuai.waimai.daltavo.animator.FrameCallbackManager2;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.daltavo.util.JsThread;
import com.sankuai.waimai.daltavo.util.MainThreadUtils;

public final class JSBridgeHost implements Choreographer.FrameCallback {
    public MPBridge bridge;
    public final MPContext context;
    /**
     * Handler for the JS thread; every dispatch that is not inline goes through it, and recreate
     * hands it to the JS context.
     */
    public final Handler handler;
    /**
     * Either a started JsThread or the main looper's thread, chosen once in the constructor.
     */
    public final Thread jsThread;
    /**
     * Within this class it is assigned only in recreate; each forwarding task reads it when it
     * runs and checks it for null.
     */
    public MPJSContext jsContext;

    public JSBridgeHost(MPContext context) {
        this.context = context;
        // The threading mode is fixed here: a new JsThread with its own looper, or the main
        // looper. The matching main-thread-JS flag is written back to the context, and dispatch
        // reads it from there.
        if (context.isRunInJSThread()) {
            context.setMainThreadJS(false);
            JsThread thread = new JsThread();
            this.jsThread = thread;
            thread.start();
            this.handler = new Handler(thread.getLooper());
        } else {
            context.setMainThreadJS(true);
            this.jsThread = Looper.getMainLooper().getThread();
            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    // Runs the task inline when JS lives on the main thread and we are on it; otherwise posts it to the JS handler.
    public final Object dispatch(BridgeTask task) {
        // Both conditions are needed: when JS is on the main thread but the caller is on another
        // thread, the task is still posted so that it runs on the main thread.
        if (this.context.isMainThreadJS() && MainThreadUtils.isMainThread()) {
            return task.execute();
        }
        // Posted tasks return null to the caller; only inline execution yields execute's value, so
        // callComponent and callJS return a result only in that case.
        this.handler.post(task);
        return null;
    }

    public final Object callComponent(long id, MPComponent component, MachArray args) {
        return dispatch(new ComponentCallTask(this, component, id, args));
    }

    public final Object callJS(final String moduleName, final String methodName, final MachArray args) {
        return dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    return jsContext.callJS(moduleName, methodName, args);
                }
                return null;
            }
        });
    }

    /**
     * The teardown task is dispatched before the frame callback is removed and the thread is quit;
     * when JS is on the main thread and destroy is called there, the task runs inline first.
     */
    public final void destroy() {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                // Here the bridge is destroyed before the JS context, while recreate destroys them
                // in the opposite order.
                MPBridge bridge = JSBridgeHost.this.bridge;
                if (bridge != null) {
                    bridge.onDestroy();
                }
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.destroy();
                    JSBridgeHost.this.context.getInstance().onJSContextDestroyed();
                }
                return null;
            }
        });
        Choreographer.getInstance().removeFrameCallback(this);
        // Only a thread this host started is quit; the main looper's thread is left running.
        if (this.handler.getLooper() != Looper.getMainLooper() && (this.jsThread instanceof JsThread)) {
            ((JsThread) this.jsThread).quit();
        }
    }

    /**
     * completionListener must be non-null: it is called even when no JS context exists, so whoever
     * waits on it is released either way.
     */
    public final void executeScript(final byte[] script, final CompletionListener completionListener) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.executeScript(script);
                }
                completionListener.onCompleted();
                return null;
            }
        });
    }

    public final MPBridge getBridge() {
        return this.bridge;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final void recreate() {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                // Tears down any previous context and bridge first, so recreate can be called more
                // than once; the instance is told when the old context is destroyed.
                if (JSBridgeHost.this.jsContext != null) {
                    JSBridgeHost.this.jsContext.destroy();
                    JSBridgeHost.this.context.getInstance().onJSContextDestroyed();
                }
                if (JSBridgeHost.this.bridge != null) {
                    JSBridgeHost.this.bridge.onDestroy();
                }
                JSBridgeHost host = JSBridgeHost.this;
                // The new bridge must exist before the JS context, because the context is
                // constructed from it.
                host.bridge = new MPBridge(host.context);
                JSBridgeHost currentHost = JSBridgeHost.this;
                currentHost.jsContext = new MPJSContext(currentHost.bridge, false);
                JSBridgeHost.this.jsContext.setJSHandler(JSBridgeHost.this.handler);
                JSBridgeHost.this.context.setJSContext(JSBridgeHost.this.jsContext);
                // Choreographer.getInstance() is per looper thread, so the frame loop is tied to
                // the thread that runs this task.
                Choreographer.getInstance().postFrameCallback(JSBridgeHost.this);
                return null;
            }
        });
    }

    /**
     * emitEvent and the setters below share one shape: they capture their arguments, dispatch, and
     * forward to jsContext only if it is non-null when the task runs, not when it is called.
     */
    public final void emitEvent(final String eventName, final MachMap machMap) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.emitEvent(eventName, machMap);
                }
                return null;
            }
        });
    }

    public final void setStyles(final MachMap machMap) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.setStyles(machMap);
                }
                return null;
            }
        });
    }

    public final void setPaused(final boolean paused) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.setPaused(paused);
                }
                return null;
            }
        });
    }

    public final void updateGlobal(final MachMap machMap) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.updateGlobal(machMap);
                }
                return null;
            }
        });
    }

    public final void updateLocal(final MachMap machMap) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.updateLocal(machMap);
                }
                return null;
            }
        });
    }

    public final void setProps(final MachMap machMap) {
        dispatch(new BridgeTask() {
            @Override // com.sankuai.waimai.machpro.bridge.BridgeTask
            public Object execute() {
                MPJSContext jsContext = JSBridgeHost.this.jsContext;
                if (jsContext != null) {
                    jsContext.setProps(machMap);
                }
                return null;
            }
        });
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        MPJSContext jsContext = this.jsContext;
        // The loop ends by itself: once the context is null or destroyed, no further callback is
        // posted.
        if (jsContext != null && !jsContext.isDestroyed()) {
            dispatch(new FrameTask(this));
            // Re-posting on every frame keeps the loop going, and each frame dispatches exactly
            // one FrameTask.
            Choreographer.getInstance().postFrameCallback(this);
            // The frame-callback manager depends on the threading mode: FrameCallbackManager2 when
            // JS has its own thread, FrameCallbackManager otherwise.
            if (this.context.isRunInJSThread()) {
                FrameCallbackManager2.getInstance().doFrame();
            } else {
                FrameCallbackManager.getInstance().runFrameCallbacks();
            }
        }
    }

    /**
     * Callback for executeScript, run on the thread that executes the task after the script has
     * run or been skipped.
     */
    public interface CompletionListener {
        void onCompleted();
    }
}
