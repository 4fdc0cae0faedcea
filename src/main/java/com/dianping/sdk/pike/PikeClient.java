/*
 * A Pike client that first checks availability and then hands sends, topic and tag changes, and
 * commands to the base class's runTask along with the caller's callback. Incoming batches come
 * back through the listener methods. These wrap the handler current at that moment in a type-0
 * PikeCallbackTask and run it on the config's executor, or on the main thread when none is set.
 * The handler and sync service are plain fields, read once per batch.
 */
package com.dianping.sdk.pike;

import android.content.Context;

import com.dianping.dataservice.mapi.interceptors.ActionTask;
import com.dianping.sdk.pike.message.PikeCommand;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageHandler;
import com.dianping.sdk.pike.message.PikeOutgoingMessage;
import com.dianping.sdk.pike.service.MainThreadExecutor;
import com.dianping.sdk.pike.service.MessageBatchListener;
import com.meituan.android.common.horn.extra.sharkpush.PikeSyncService;
import com.meituan.msi.pike.PikeResultAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PikeClient extends PikeBaseClient implements MessageBatchListener {
        public PikeMessageHandler messageHandler;
        public PikeSyncService syncService;
        public int state;

        /**
         * Returns null for a null context instead of throwing; a null config is not checked here.
         */
        public static PikeClient create(final Context context, final PikeClientConfig config) {
            if (context != null) {
                PikeClient client = new PikeClient(context, config);
                client.state = 0;
                return client;
            }
            return null;
        }

        public final void sendMessage(PikeOutgoingMessage message, PacketCallback callback) {
            // When the client is not available, this method makes no further call.
            if (!ensureAvailable(callback)) {
                return;
            }
            if (com.bumptech.glide.load.engine.f.isEmpty(message.getAlias())) {
                // -32 is the failure code reported for an outgoing message rejected by the alias
                // check.
                PikeBaseClient.notifyFailure(callback, -32, "you should set an alias to send.");
            } else {
                // The lambda reads config and rawClient when it runs, not when it is queued.
                runTask(() -> rawClient.sendMessage(config.getBizId(), message, callback), callback);
            }
        }

        public final void setMessageHandler(PikeMessageHandler handler) {
            this.messageHandler = handler;
        }

        public final void setSyncService(PikeSyncService syncService) {
            this.syncService = syncService;
        }

        @Override
        public final void onMessageBatch(List<PikeMessage> messages) {
            // Read into a local once, so a later setSyncService does not change the target of a
            // task already built.
            PikeSyncService service = this.syncService;
            PikeCallbackTask task = new PikeCallbackTask(PikeClient.this,service,messages,0);
            // A config built without setExecutor has a null executor, so delivery then falls back
            // to the main thread.
            if (config.getExecutor() != null) {
                config.getExecutor().execute(task);
            } else {
                MainThreadExecutor.getInstance().post(task);
            }
        }

        @Override
        public final void onMessageReceived(List<PikeMessage> messages) {
            // Read into a local once: a task already queued keeps this handler even if
            // setMessageHandler replaces it before the task runs.
            PikeMessageHandler msgHandler = this.messageHandler;
            PikeCallbackTask task = new PikeCallbackTask(PikeClient.this,msgHandler,messages,0);
            if (config.getExecutor() != null) {
                config.getExecutor().execute(task);
            } else {
                MainThreadExecutor.getInstance().post(task);
            }
        }

        @Override
        public final void subscribe(final String topic) {
            // With no raw client the call is ignored without any error.
            if (this.rawClient != null) {
                this.rawClient.subscribe(PikeClient.this, topic);
            }
        }

        @Override
        public final void unsubscribe(final String topic) {
            if (this.rawClient != null) {
                this.rawClient.unsubscribe(PikeClient.this, topic);
            }
        }

        public final void cleanCache(PacketCallback callback) {
            // The list holds the single entry cleanCache, which PikeTopicTask sends with op 0.
            ArrayList<String> topic = new ArrayList<>(Arrays.asList("cleanCache"));
            if (!ensureAvailable(callback)) {
                return;
            } else if (topic.isEmpty()) {
                PikeBaseClient.notifyFailure(callback, -82, "topic is empty.");
            } else {
                runTask(new PikeTopicTask(this, topic,callback), callback);
            }
        }

        /** Binds this client's user to a tag on the Pike server (msi's Pike.bindTag). */
        public final void bindTag(String tag, PikeResultAdapter callback) {
            if (ensureAvailable(callback)) {
                // true becomes flag 1 in the toggle packet; unbindTag passes false, which becomes
                // 0.
                runTask(new PikeSendTask(this, tag, true, callback), callback);
            }
        }

        /** Takes the tag back (msi's Pike.unbindTag). */
        public final void unbindTag(String tag, PikeResultAdapter callback) {
            if (ensureAvailable(callback)) {
                runTask(new PikeSendTask(this, tag, false, callback), callback);
            }
        }

        public final void sendCommand(PikeCommand command) {
            if (!ensureAvailable(null)) {
                return;
            }
            // Commands get no callback, unlike the other send paths.
            runTask(new ActionTask(this, command, 1), null);
        }

        /**
         * Calling this directly skips create's null-context check.
         */
        public PikeClient(final Context context, final PikeClientConfig config) {
            super(context, config);
        }

    
    
}
