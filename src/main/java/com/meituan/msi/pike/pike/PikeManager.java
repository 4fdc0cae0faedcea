/*
 * Owns one Pike client per bizId, together with the alias it was created with, and the set of
 * bridge listeners that receive the messages for that bizId. initClient creates the client and
 * attaches a PikeMessageListener, which dispatches incoming batches to the listener set. The
 * start, stop, tag and send methods look the client up and fail if there is none. releaseClient
 * stops and forgets the client and clears its listener set, so a later initClient builds a fresh
 * client.
 */
package com.meituan.msi.pike.pike;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeClientConfig;
import com.dianping.sdk.pike.message.PikeOutgoingMessage;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeTagParam;
import com.meituan.msi.pike.PikeUploadMessage;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PikeManager {
    public static volatile PikeManager instance;
    /**
     * Entries are added only by initClient and removed only by releaseClient.
     */
    public final HashMap<String, ClientEntry> clients = new HashMap<>();
    public final HashMap<String, Set<PikeUtils.MessageListener>> callbacksByBizId = new HashMap<>();

    public static PikeManager getInstance() {
        if (instance == null) {
            synchronized (PikeManager.class) {
                if (instance == null) {
                    instance = new PikeManager();
                }
            }
        }
        return instance;
    }

    public final void removeCallback(final PikeUtils.MessageListener callback) {
        // Removal from the sets is deferred to a task on ThreadUtils2.SerialExecutor instead of
        // editing callbacksByBizId here.
        ThreadUtils2.SerialExecutor.execute(new PikeListenerRemovalTask(this, callback));
    }

    public final void addCallback(@NonNull final String bizId,
                           @NonNull PikeUtils.MessageListener listener,
                           final ApiCallback context
    ) {
        // The set is keyed only by bizId, so listeners can be added before initClient has created
        // a client.
        Set<PikeUtils.MessageListener> listenerList = callbacksByBizId.get(bizId);
        if (listenerList == null) {
            listenerList = new HashSet<>();
            callbacksByBizId.put(bizId, listenerList);
        }
        listenerList.add(listener);
        context.onSuccess("");
    }

    public final void initClient(PikeInitParams initParams, Activity activity, ApiCallback context) {
        ClientEntry entry = clients.get(initParams.bizId);
        // A repeat init for a known bizId: if alias "x" is stored, a second call with "x" succeeds
        // without creating a client. A call with "y" fails with a message built from the stored
        // aliases.
        if (entry != null && entry.client != null && !entry.aliases.isEmpty()) {
            if (entry.aliases.contains(initParams.alias)) {
                context.onSuccess("");
            } else {
                String tip = PikeUtils.buildAlreadyInitMessage(initParams.bizId, entry.aliases);
                context.onFail(tip, new ApiError(1, 10001));
            }
            return;
        }
        // This check comes after the repeat-init check, so an init with a matching alias succeeds
        // even without an activity.
        if (activity == null) {
            context.onFail("context is null", new ApiError(1, 19998));
            return;
        }
        PikeClientConfig.Builder builder = new PikeClientConfig.Builder();
        builder.setBizId(initParams.bizId);
        builder.setKey(initParams.alias);
        builder.setExtras(PikeUtils.toStringMap(initParams.extra));
        PikeClient pikeClient = PikeClient.create(activity, builder.build());
        PikeUtils.logInfo("Pike", initParams.display());
        ClientEntry newEntry = new ClientEntry();
        newEntry.aliases = new HashSet<>();
        newEntry.client = pikeClient;
        newEntry.aliases.add(initParams.alias);
        clients.put(initParams.bizId, newEntry);
        // The handler receives this manager and the init params, so incoming messages are
        // dispatched under this bizId to whatever listener set is current at that moment.
        pikeClient.setMessageHandler(new PikeMessageListener(this, initParams));
        context.onSuccess("");
    }

    public final void startClient(PikeBaseParams param, ApiCallback<Object> context) {
        final String bizId = param.bizId;
        ClientEntry entry = clients.get(bizId);
        if (entry != null && entry.client != null) {
            entry.client.start();
            context.onSuccess("");
            PikeUtils.logInfo("Pike", "start pike client bizId is " + bizId);
        } else {
            context.onFail("start, init client first", new ApiError(2, 20001));
        }
    }

    public final void stopClient(PikeBaseParams param, ApiCallback<Object> context) {
        final String bizId = param.bizId;
        ClientEntry entry = clients.get(bizId);
        if (entry != null && entry.client != null) {
            entry.client.stop();
            context.onSuccess("");
            PikeUtils.logInfo("Pike", "stop client bizId = " + bizId);
        } else {
            context.onFail("stop, init client first", new ApiError(1, 10001));
        }
    }

    public final void bindTag(PikeTagParam param, ApiCallback<Object> context) {
        final String bizId = param.bizId;
        ClientEntry entry = clients.get(bizId);
        if (entry != null && entry.client != null) {
            // The bridge reply is left to the callback that PikeUtils.createCallback builds from
            // context, rather than being sent here as start and stop do.
            entry.client.bindTag(param.tag, PikeUtils.createCallback(context));
            PikeUtils.logInfo("Pike", "bindTag bizId = " + bizId + " tag= " + param.tag);
        } else {
            context.onFail("init client first", new ApiError(2, 20003));
        }
    }

    public final void unbindTag(PikeTagParam param, ApiCallback<Object> context) {
        final String bizId = param.bizId;
        ClientEntry entry = clients.get(bizId);
        if (entry != null && entry.client != null) {
            entry.client.unbindTag(param.tag, PikeUtils.createCallback(context));
            PikeUtils.logInfo("Pike", "unbindTag bizId = " + bizId + " tag= " + param.tag);
        } else {
            context.onFail("init client first", new ApiError(1, 10001));
        }
    }

    public final void releaseClient(PikeBaseParams params, ApiCallback<Object> context) {
        final String bizId = params.bizId;
        // The entry is removed before anything else is checked. Even with no client, the bizId is
        // cleared and its listeners are still notified and dropped.
        ClientEntry entry = clients.remove(bizId);
        if (entry != null && entry.client != null) {
            entry.client.stop();
            PikeUtils.logInfo("Pike", "stop pike client bizId is " + bizId);
        } else {
            PikeUtils.logInfo("Pike", "client is empty,bizId is " + bizId);
        }
        // Dispatching before the set is removed lets the current listeners receive the release
        // event with the original params.
        PikeUtils.dispatchMessage("pike_client_release", params.bizId, callbacksByBizId, params, false);
        callbacksByBizId.remove(params.bizId);
        context.onSuccess("");
    }

    public final void sendMessage(PikeUploadMessage param, ApiCallback<Object> context) {
        final String bizId = param.bizId;
        final ClientEntry entry = clients.get(bizId);
        if (entry == null || entry.client == null) {
            context.onFail("init client first", new ApiError(2, 20004));
            return;
        }
        PikeOutgoingMessage message = new PikeOutgoingMessage();
        message.setAlias(param.alias);
        // Encoded with the platform default charset, the same charset PikeMessageListener decodes
        // with.
        message.setContent(param.content.getBytes());
        entry.client.sendMessage(message, PikeUtils.createCallback(context));
        PikeUtils.logInfo("Pike", "pike sendMessage bizId is " + bizId + "alias is" + param.alias);
    }

    /**
     * Holds the client for a bizId and the aliases accepted for it. initClient only ever stores
     * the single alias used to create the client.
     */
    public static final class ClientEntry {
        public PikeClient client;
        /**
         * 使用相同的bizId，多次初始化的时候，检测alias是否相同，相同的情况才能成功
         */
        public HashSet<String> aliases;
    }

}
