/*
 * Keeps one aggregated Pike client per bizId and the message listeners for each bizId in a
 * process-wide singleton. initClient must run before join, send or leave, which fail with an error
 * code when no session exists; releaseClient drops the session, sends that bizId's listeners a
 * release event, then forgets them. Both HashMaps are plain maps shared with the dispatch and
 * removal tasks.
 */
package com.meituan.msi.pike.aggPike;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.agg.e;
import com.dianping.sdk.pike.agg.h;
import com.dianping.sdk.pike.agg.k;
import com.dianping.sdk.pike.c;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AggPikeManager {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile AggPikeManager instance;
    public final HashMap clients = new HashMap();
    /**
     * Maps bizId to a HashSet of MessageListener; read by MessageDispatchTask and edited by
     * RemoveListenerTask.
     */
    public final HashMap listeners = new HashMap();

    public static AggPikeManager getInstance() {
        if (instance == null) {
            synchronized(AggPikeManager.class) {
                if (instance == null) {
                    instance = new AggPikeManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(@NonNull String bizId, @NonNull PikeUtils.MessageListener listener, ApiCallback callback) {
        Object listenerSet = listeners.get(bizId);
        if (listenerSet == null) {
            listenerSet = new HashSet();
            listeners.put(bizId, listenerSet);
        }

        ((Set) listenerSet).add(listener);
        callback.onSuccess("");
    }

    public final void initClient(PikeInitParams params, Activity activity, ApiCallback callback) {
        if (activity == null) {
            callback.onFail("context is null", new ApiError(1, 19998));
            return;
        }

        ClientSession session = (ClientSession) clients.get(params.bizId);
        // A session counts as live only with a client and at least one alias; otherwise a new one
        // is built and overwrites the entry.
        if (session == null || session.client == null || session.aliases.isEmpty()) {
            h.a_2 builder = new h.a_2();
            builder.c(params.bizId);
            builder.a(params.alias);
            builder.d(PikeUtils.toStringMap(params.extra));

            // The bizId, alias and extra map (JSON values flattened by toStringMap) go into the
            // builder, and its result plus the activity go to e.C.
            e client = e.C(activity, builder.b());
            // a new session replaces any previous one for this bizId
            ClientSession newSession = new ClientSession();
            newSession.aliases = new HashSet();
            newSession.client = client;
            newSession.aliases.add(params.alias);
            clients.put(params.bizId, newSession);
            PikeUtils.logInfo("AggPike", params.display());
            // The handler keeps these params, so later messages are dispatched under this init's
            // bizId.
            client.E(new AggMessageHandler(this, params));

            // callback
            callback.onSuccess("");
        } else {
            // A repeat init with the same alias succeeds without a new client, e.g. bizId x with
            // alias a twice; x with alias b fails with 10001.
            if (session.aliases.contains(params.alias)) {
                callback.onSuccess("");
            } else {
                callback.onFail("已存在bizId为" + params.bizId + "，alias为" + params.alias + "的client，无需重复初始化", new ApiError(1, 10001));
            }
        }
    }

    public final void joinClient(PikeAggJoinParams params, ApiCallback<Object> callback) {
        ClientSession session = (ClientSession) clients.get(params.bizId);
        e client = session != null ? session.client : null;
        if (client != null) {
            client.u();
            client.z(params.aggId, PikeUtils.createCallback(callback));
        } else {
            PikeUtils.logInfo("AggPike", "init agg client first" + params.bizId);
            callback.onFail("init agg client first", new ApiError(2, 20003));
        }
    }

    public final void sendMessage(AggPikeUploadMessage params, ApiCallback<Object> callback) {
        ClientSession session = (ClientSession) clients.get(params.bizId);
        e client = session != null ? session.client : null;
        if (client != null) {
            k aggMessage = new k();
            aggMessage.i(params.alias);
            aggMessage.j(params.content);
            // Priority maps to two levels: above 1 gives 2, anything else gives 1, e.g. 5 becomes
            // 2 and 0 or 1 become 1.
            aggMessage.k(params.priority > 1 ? 2 : 1);
            client.D(aggMessage, PikeUtils.createCallback(callback));
        } else {
            callback.onFail("init agg client first", new ApiError(2, 20004));
        }
    }

    public final void leaveClient(PikeBaseParams params, ApiCallback<Object> callback) {
        ClientSession session = (ClientSession) clients.get(params.bizId);
        e client = session != null ? session.client : null;
        if (client != null) {
            client.A(PikeUtils.createCallback(callback));
        } else {
            PikeUtils.logInfo("AggPike", "init agg client first" + params.bizId);
            // Unlike join and send, a missing client here reports ApiError(1, 10001), the same
            // code as a duplicate-alias init.
            callback.onFail("init agg client first", new ApiError(1, 10001));
        }
    }

    public final void releaseClient(PikeBaseParams params, ApiCallback callback) {
        // The session is removed first, so a release with no client still notifies listeners and
        // succeeds.
        ClientSession session = (ClientSession) clients.remove(params.bizId);
        c client = session != null ? session.client : null;
        if (client != null) {
            client.v();
            PikeUtils.logInfo("AggPike", "release client bizId:" + params.bizId);
        } else {
            PikeUtils.logInfo("AggPike", "client is null bizId:" + params.bizId);
        }

        // Listeners are notified synchronously, with the params as payload, before their set is
        // dropped, so they still receive the release event.
        PikeUtils.dispatchMessage("agg_pike_client_release", params.bizId, this.listeners, params, false);
        this.listeners.remove(params.bizId);

        callback.onSuccess("");
        PikeUtils.logInfo("AggPike", "release agg pike");
    }

    public final void unregisterListener(PikeUtils.MessageListener listener) {
        PikeUtils.logInfo("AggPike", "onDestroy");
        ThreadUtils2.SerialExecutor.execute(new RemoveListenerTask(this, listener));
    }

    /**
     * Per-bizId state; aliases holds the one alias given at init.
     */
    public static final class ClientSession {
        public e client;
        public HashSet aliases;
    }
}
