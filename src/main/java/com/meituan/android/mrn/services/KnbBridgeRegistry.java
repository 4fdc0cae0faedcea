/*
 * Runs MRN bridge calls through a new KNB BridgeManager per call, and keeps each manager with its
 * host, grouped by activity, so that lifecycle events and activity results can reach them later.
 * invoke first makes sure KNB is initialised and, on the first call, registers
 * ForegroundLifecycleCallbacks on the application. That listener publishes foreground and
 * background to the stored hosts and drops an activity's pairs when it is destroyed.
 * onActivityResult forwards results to every stored manager of the given activity.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.jshandler.JsHandler;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.utils.LoganLogger;
import com.sankuai.meituan.android.knb.KNBInitCallback;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

@Deprecated
public final class KnbBridgeRegistry {

    /**
     * Weak keys let an activity's entry drop out once the activity is no longer strongly
     * reachable, even if no destroy callback removed it. Guarded by the KnbBridgeRegistry.class
     * lock.
     */
    public static final WeakHashMap<Activity, List<Pair<BridgeManager, CommonJsHost>>> activityBridges;

    /**
     * Set on the first invoke, so the lifecycle listener is registered with the application only
     * once per process.
     */
    public static boolean hasRegistered;

    public static ForegroundLifecycleCallbacks lifecycleListener;

    static {
        synchronized (KnbBridgeRegistry.class) {
            activityBridges = new WeakHashMap<Activity, List<Pair<BridgeManager, CommonJsHost>>>();
        }
        hasRegistered = false;
        lifecycleListener = new ForegroundLifecycleCallbacks();
    }

    public static final class CallbackHolder {
        public final String tag;
        public final Callback callback;

        public CallbackHolder(String tag, Callback callback) {
            this.callback = callback;
            this.tag = tag;
        }
    }

    public static void invoke(Activity activity, @Nullable ReactApplicationContext reactContext, String method, String invokeParams, String callbackId, Callback callback, boolean useDeviceEvent) {
        KNBInitCallback initCallback;
        final String errorLog = "g" + ".invoke: getInitCallback null, method:" + method + " params:" + invokeParams + " callbackId:" + callbackId + " ";
        String initLog = "g" + ".invoke: KNBBridge init success,";
        // Without a JSB performer, the stored KNB init callback is run with this activity and then
        // cleared from KNBWebManager.
        if (BridgeManager.getJSBPerformer() == null) {
            initCallback = KNBWebManager.getInitCallback();
            if (initCallback != null) {
                LoganLogger.logWithArgs("[KNBBridgeStrategy@invoke]", initLog + " hasRegistered:" + hasRegistered);
                initCallback.init(activity); // 初始化JSBPerformer
                KNBWebManager.setInitCallback(null);
            } else {
                LoganLogger.logWithArgs("[KNBBridgeStrategy@invoke]", errorLog + " hasRegistered:" + hasRegistered);
            }
        }

        if (!hasRegistered) {
            hasRegistered = true;
            // The first invoke also runs the init callback if one is still stored, then registers
            // the listener. Later calls skip this whole block.
            initCallback = KNBWebManager.getInitCallback();
            if (initCallback != null) {
                LoganLogger.logWithArgs("[KNBBridgeStrategy@invoke]", initLog + " hasRegistered:" + hasRegistered);
                initCallback.init(activity);
                KNBWebManager.setInitCallback(null);
            } else {
                LoganLogger.logWithArgs("[KNBBridgeStrategy@invoke]", errorLog + " hasRegistered:" + hasRegistered);
            }

            if (lifecycleListener == null) {
                lifecycleListener = new ForegroundLifecycleCallbacks();
            }

            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
        }

        KNBBridgeHost knbBridgeHost = new KNBBridgeHost(activity, method, invokeParams, callbackId);
        KNBBridgeJsCallback knbBridgeJsCallback = new KNBBridgeJsCallback(callback, reactContext, method, invokeParams, callbackId, useDeviceEvent);
        // A new host, callback and manager are built for every call. The manager dispatches the
        // method with Source.MRN before the pair is recorded below.
        BridgeManager bridgeManager = new BridgeManager(knbBridgeHost, knbBridgeJsCallback);
        bridgeManager.invoke(method, invokeParams, callbackId, JsHandler.Source.MRN);

        synchronized (KnbBridgeRegistry.class) {
            // Each activity gets its list on its first call. Pairs are only ever appended here,
            // and ForegroundLifecycleCallbacks removes the whole list on destroy.
            if (!activityBridges.containsKey(activity)) {
                activityBridges.put(activity, new ArrayList<>());
            }

            Pair<BridgeManager, CommonJsHost> pair = Pair.create(bridgeManager, knbBridgeHost);
            activityBridges.get(activity).add(pair);
        }
    }

    /**
     * Being static synchronized, this holds the KnbBridgeRegistry.class lock, so it cannot
     * interleave with invoke's insertions or the listener's removal.
     */
    public static synchronized void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityBridges != null) {

            synchronized (activityBridges) {
                if (activityBridges.containsKey(activity)) {
                    for (Pair<BridgeManager, CommonJsHost> bridgePair : activityBridges.get(activity)) {
                        // Pairs with a null manager are skipped, as in onActivityDestroyed.
                        if (bridgePair.first == null) {
                            continue;
                        }

                        bridgePair.first.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }
}
