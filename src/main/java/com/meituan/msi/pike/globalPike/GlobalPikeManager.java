/*
 * Keeps, for each bizId, one PikeGlobal tunnel listener and the set of bridge listeners that
 * should hear about tunnel state. The first addListener for a bizId registers a
 * TunnelStateListener with PikeGlobal, and later calls only join the set. Ready and closed events
 * come back through notifyTunnelState and are dispatched to that set. releaseListener unregisters
 * the tunnel listener and clears the set, so the next add starts over.
 */
package com.meituan.msi.pike.globalPike;

import androidx.camera.camera2.internal.StringAndListSteps;

import com.dianping.sdk.pike.PikeGlobal;
import com.dianping.sdk.pike.PikeListener;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeTunnelResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class GlobalPikeManager {
    public static volatile GlobalPikeManager instance;
    /**
     * Holds at most one PikeGlobal listener per bizId. Its presence is what prevents a second
     * registration with PikeGlobal.
     */
    public final HashMap<String, PikeListener> tunnelWatchers = new HashMap<>();
    public final HashMap<String, Set<PikeUtils.MessageListener>> callbacksByBizId = new HashMap<>();

    public static GlobalPikeManager getInstance() {
        if (instance == null) {
            synchronized (GlobalPikeManager.class) {
                if (instance == null) {
                    instance = new GlobalPikeManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(final PikeBaseParams params, final ApiCallback<String> callback, PikeUtils.MessageListener listener) {
        final String bizId = params.bizId;
        Set<PikeUtils.MessageListener> msgListeners = callbacksByBizId.get(bizId);
        if (msgListeners == null) {
            msgListeners = new HashSet<>();
            callbacksByBizId.put(bizId, msgListeners);
        }
        msgListeners.add(listener);
        PikeListener tunnelListener = tunnelWatchers.get(bizId);
        if (tunnelListener == null) {
            // The listener keeps the params of this first caller. Params from later callers are
            // not used for tunnel events.
            tunnelListener = new TunnelStateListener(this, params);
            tunnelWatchers.put(bizId, tunnelListener);
            PikeGlobal.addTunnelListener(bizId, tunnelListener);
        }
        callback.onSuccess("");
    }

    /**
     * Reads readiness straight from PikeGlobal and touches neither map, so it answers even for a
     * bizId with no listeners. Any exception becomes a failure carrying its message.
     */
    public static void getTunnelState(PikeBaseParams param, ApiCallback<PikeTunnelResponse> callback) {
        try {
            PikeTunnelResponse pikeTunnelResponse = new PikeTunnelResponse();
            pikeTunnelResponse.isReady = PikeGlobal.isTunnelReady(param.bizId);
            callback.onSuccess(pikeTunnelResponse);
        } catch (Exception e) {
            callback.onFail(e.getMessage(), ApiError.create(20001));
        }
    }

    public final void removeListener(final PikeUtils.MessageListener callback) {
        PikeUtils.logInfo("globalPike", "onDestroy");
        // The listener is taken out of the sets by a task on ThreadUtils2.SerialExecutor rather
        // than here. tunnelWatchers is left unchanged.
        ThreadUtils2.SerialExecutor.execute(new GlobalListenerRemovalTask(this, callback));
    }

    public final void releaseListener(PikeBaseParams param, ApiCallback<String> callback) {
        final String bizId = param.bizId;

        PikeListener listener = tunnelWatchers.get(bizId);
        if (listener != null) {
            PikeGlobal.removeTunnelListener(bizId, listener);
            tunnelWatchers.remove(bizId);
        }
        // Dispatching before the set is removed lets the listeners still registered for this bizId
        // receive the release event carrying the original params.
        PikeUtils.dispatchMessage("global_pike_release", param.bizId, callbacksByBizId, param, false);
        callbacksByBizId.remove(param.bizId);
        callback.onSuccess("");
    }

    public void notifyTunnelState(String bizId, boolean ready) {
        PikeTunnelResponse response = new PikeTunnelResponse();
        response.isReady = ready;
        PikeUtils.dispatchMessage(StringAndListSteps.concat("pike_tunnel_", bizId), bizId, callbacksByBizId, response, true);
    }

}
