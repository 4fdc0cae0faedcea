/*
 * Bridges a Pike push client to a sync listener. Once a listener is registered, onPikeReady
 * creates and starts the client, and incoming messages are handled one at a time. Messages on the
 * clean-cache topic are reduced to the highest version per key and passed to the listener. Each
 * message gets a reply carrying its id, whether or not it was handled. startConfigCleanSync asks
 * the client to clean its cache and logs elapsed times whichever way the callback ends. Because
 * the client and listener fields are set by these calls, registerSyncListener must come before
 * onPikeReady, which must come before startConfigCleanSync.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.dianping.sdk.pike.PacketCallback;
import com.dianping.sdk.pike.PikeClient;
import com.dianping.sdk.pike.PikeClientConfig;
import com.dianping.sdk.pike.message.PikeMessage;
import com.dianping.sdk.pike.message.PikeMessageHandler;
import com.dianping.sdk.pike.message.PikeReply;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.extra.sync.ISyncService;
import com.meituan.android.common.horn.extra.sync.ISyncServiceListener;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PikeSyncService implements PikeMessageHandler, ISyncService {
    private static final String CONFIG_CLEAN_TOPIC = "cleanCache";

    /**
     * Volatile so that a thread reading the instance outside the lock sees a fully constructed
     * object.
     */
    private static volatile PikeSyncService sInstance;

    ExecutorService mExecutorService = JarvisExecutors.createUnboundedExecutor("horn-pike");

    private PikeClient mPikeClient;
    private ISyncServiceListener mListener;

    private PikeSyncService() {
    }

    public static PikeSyncService getInstance() {
        // Double-checked locking: the outer check skips the lock after creation, and the inner
        // check stops two threads that both passed the outer check from creating two instances.
        if (sInstance == null) {
            synchronized (PikeSyncService.class) {
                if (sInstance == null) {
                    sInstance = new PikeSyncService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Failures while processing a clean message are swallowed here, so the reply below is still
     * sent.
     */
    private void handleMessage(@NonNull PikeMessage msg) {
        try {
            if (CONFIG_CLEAN_TOPIC.equals(msg.getBizId())) {
                onConfigCleanMsg(msg);
            }
        } catch (Throwable ignored) {
        }
        // The reply reuses the incoming message id, which ties it to the message being answered.
        String replyId = msg.getMessageId();
        PikeReply pikeReply = new PikeReply(replyId);
        pikeReply.setBody("reply rrpc message!".getBytes());
        mPikeClient.sendCommand(pikeReply);
    }

    private void onConfigCleanMsg(PikeMessage msg) throws JSONException {
        String text = new String(msg.getContent());
        System.out.println("Horn-pike: onConfigCleanMsg: " + text);
        // The content is expected to be a JSON object whose "cleanCache" array holds entries that
        // each have a "key" and a numeric "version".
        JSONArray caches = new JSONObject(text).getJSONArray("cleanCache");
        Map<String, Long> cleanGroups = new HashMap<>();
        for (int i = 0; i < caches.length(); ++i) {
            JSONObject obj = caches.getJSONObject(i);
            String key = obj.getString("key");
            long version = obj.getLong("version");
            Long preVersion = cleanGroups.get(key);
            // Keeps only the highest version per key. For entries (a,3), (a,5), (a,4), the first
            // stores 3, the second raises it to 5, and the third is skipped because 5 >= 4. The
            // listener is then called once for a with 5.
            if (preVersion != null && preVersion >= version) continue;
            cleanGroups.put(key, version);
        }
        // If no listener is registered, this throws a NullPointerException, which handleMessage
        // catches.
        for (String key : cleanGroups.keySet()) {
            long version = cleanGroups.get(key);
            mListener.onConfigCleanOldVersion(key, version);
        }
    }

    private void onConfigCleanSyncComplete(String result, long start) {
        // startCost is the time since the process started, and syncConst is the time since this
        // sync began. Both are read from the same elapsed-realtime clock.
        long startCost = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        long syncConst = SystemClock.elapsedRealtime() - start;
        HashMap<String, Object> data = com.alibaba.android.bindingx.core.internal.b.mapOf("msg", result);
        data.put("startCost", startCost);
        data.put("syncConst", syncConst);
        Babel.logRT(new Log.Builder("")
                .generalChannelStatus(true)
                .tag("horn-pike-config-clean-sync")
                .optional(data)
                .build());
        System.out.println("Horn-pike: onConfigCleanSyncComplete: " + new JSONObject(data).toString());
    }

    /**
     * Each message is guarded on its own, so one that throws does not stop the rest of the batch.
     */
    @Override
    public void onMessageReceived(List<PikeMessage> msgList) {
        for (PikeMessage msg : msgList) {
            try {
                handleMessage(msg);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Requires registerSyncListener to have been called first, and otherwise throws
     * IllegalStateException. The client runs on the shared unbounded executor.
     */
    public void onPikeReady(@NonNull Context applicationContext) {
        if (mListener == null) {
            throw new IllegalStateException("Horn not init");
        }
        PikeClientConfig.Builder builder = new PikeClientConfig.Builder();
        builder.setExecutor(mExecutorService);
        builder.setBizId("horn_push");
        mPikeClient = PikeClient.create(applicationContext, builder.build());
        mPikeClient.setSyncService(this);
        mPikeClient.start();
        mListener.onSyncServiceReady();
    }

    @Override
    public void registerSyncListener(@NonNull ISyncServiceListener listener) {
        this.mListener = listener;
    }

    @Override
    public void startConfigCleanSync() {
        // The start time is captured once, so success and failure both measure from the same
        // point. mPikeClient must already exist from onPikeReady.
        final long start = SystemClock.elapsedRealtime();
        mPikeClient.cleanCache(new PacketCallback() {
            @Override
            public void onFailed(int i, String s) {
                onConfigCleanSyncComplete(s, start);
            }

            @Override
            public void onSuccess(String s) {
                onConfigCleanSyncComplete(s, start);
            }
        });
    }
}
