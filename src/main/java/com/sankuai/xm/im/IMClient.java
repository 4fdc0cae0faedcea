package com.sankuai.xm.im;

import android.content.Context;

import com.sankuai.sailor.baseadapter.extension.courier.utils.CourierImTask;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.session.SessionProcessor;
import com.sankuai.xm.network.setting.NetworkEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM SDK's hub: the client's identity and settings, its folders, and the listeners that hear of
 * the link, sessions and messages. Listeners registered on a channel hear only that channel; channel
 * -1 hears all.
 */
public final class IMClient {

    public interface StartListener {
        void onStart();
    }

    public interface SessionSyncListener {
        void onSessionsSynced(List list);
    }

    public interface SessionChangeListener {
        void onSessionsChanged(List list);

        void onSessionsDeleted(List list);
    }

    public interface Listener {
        void onMessagesCleared();

        void onMessagesChanged();
    }

    public interface ClearMessageListener {
        void onMessagesCleared();
    }

    public interface MsgStatusListener {
        void onMsgStatusChanged(List list);
    }

    public interface DataMessageListener {
        void onReceived(List list);
    }

    public interface NoticeListener {
        void onNoticesReceived(List list);
    }

    public interface SyncListener {
        void onSyncComplete();
    }

    public interface ReceiveOppositeListener {
        void onReceiveOpposite(List<Message2> list, boolean lastGroup);
    }

    /** Messages received on a channel; sync is true for messages fetched while syncing. */
    public interface MessageListener {
        void onReceived(List<Message2> list, boolean sync);
    }

    public interface MessageStatusListener {
        void onStatusChanged(List list);
    }

    public interface ConnectListener {
        void onKickedOut(int reason, long uid);

        void onLogoff(boolean offline);

        void onStatusChanged(ConnectStatus status);

        void onAuthError(int code);

        void onConnected(long uid, String token, String deviceId, String cookie);
    }

    public interface LoginListener extends ConnectListener {
    }

    public interface IMStatusListener {
        void onSyncMsgComplete(boolean isSyncMsgCompleted);

        void onConnectStatusChanged(ConnectStatus state);

        void onResultCode(int result);

        void onMessageEvent(int msgId, long chatId);
    }

    /** An asynchronous result: onResult on success, onFailure with a code otherwise. */
    public abstract static class ResultCallback<T> implements Callback<T> {
        public abstract void onResult(T t);

        public void onFailure(int code, String message) {
        }

        @Override
        public final void onSuccess(T t) {
            onResult(t);
        }
    }

    public abstract static class OperationCallback<T> extends ResultCallback<T> {
    }

    public interface SendMessageCallback {
        void onSuccess(Message2 message);

        void onFailure(Message2 message, int code);

        void onStatusChanged(Message2 message, int status);
    }

    public static final class MsgStatusInfo {
        public String msgUuid;
        public int status;
    }

    public static final class MessageHolder {
        public Message2 message;
    }

    private static final IMClient INSTANCE = new IMClient();

    private volatile Context context;
    private volatile long uid;
    private volatile short appId;
    private volatile String appVersion;
    private volatile short channel;
    private volatile NetworkEnv env;
    private volatile String swimlane = "";
    private volatile boolean supportMultiDevice;
    private volatile int maxRecordDuration;
    private volatile boolean ready;
    private final Map<Class<?>, Map<Short, List<Object>>> listeners = new HashMap<>();
    private final SessionProcessor sessionProcessor = new SessionProcessor();
    private final com.sankuai.xm.im.message.MessageManager messageManager = new com.sankuai.xm.im.message.MessageManager();
    private final com.sankuai.xm.im.session.SessionManager sessionManager = new com.sankuai.xm.im.session.SessionManager();
    /** The read receipts of one-to-one chats, heard once the client is initialised. */
    private final OppositeController oppositeController = new OppositeController();
    private final com.sankuai.xm.im.message.opposite.GroupOppositeController groupOppositeController =
            new com.sankuai.xm.im.message.opposite.GroupOppositeController();

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, short appId, String appVersion, NetworkEnv env, long uid, short channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appVersion = appVersion;
        this.uid = uid;
        this.channel = channel;
        this.env = env;
        ready = true;
        oppositeController.register();
        voiceMailManager = new com.sankuai.xm.im.message.voice.VoiceMailManager();
    }

    private final PushManager pushManager = new PushManager();
    private volatile com.sankuai.xm.login.ConnectionClient connectionClient;

    public PushManager getPushManager() {
        return pushManager;
    }

    /** The long link of the client; null until one is set. */
    public com.sankuai.xm.login.ConnectionClient getConnectionClient() {
        return connectionClient;
    }

    public void setConnectionClient(com.sankuai.xm.login.ConnectionClient connectionClient) {
        this.connectionClient = connectionClient;
    }

    /** Not sent: the client has no long link. */
    public static final int ERROR_NO_CONNECTION = -1;

    /** Not deleted: the message has no uuid. */
    public static final int ERROR_INVALID_MESSAGE = 10009;
    /** Not deleted: the device keeps no message with that uuid. */
    public static final int ERROR_NO_LOCAL_MESSAGE = 10008;

    /** The messages this client has sent, by uuid, for deleteLocalMessage. */
    private final Map<String, Message2> localMessages = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Hands the message to the long link (ERROR_NO_CONNECTION without one); once the link takes it, it is
     * stored in the message database as sent, and the server's answer gives it its id (MessageManager.SendInfo);
     * one the link refuses is failed (status 4).
     */
    public int sendMessage(Message2 message) {
        if (message.getMsgUuid() != null && !message.getMsgUuid().isEmpty()) {
            localMessages.put(message.getMsgUuid(), message);
            if (messageManager.findSendInfo(message.getMsgUuid()) == null) {
                messageManager.addSendInfo(message, null);
            }
        }
        com.sankuai.xm.login.ConnectionClient client = connectionClient;
        // Held until stored: the server's answer (MessageManager.handleSendResult) updates the stored copy.
        synchronized (message) {
            int result = client == null ? ERROR_NO_CONNECTION : client.send(message);
            DBProxy proxy = DBProxy.getInstance();
            if (result == 0 && proxy != null) {
                proxy.getMessageDBProxy().add(java.util.Collections.singletonList(message), 7);
            } else if (result != 0) {
                messageManager.handleSendResult(result, 0, 0, message.getMsgUuid());
            }
            return result;
        }
    }

    /** The message this client sent under the uuid and still keeps, or null. */
    public Message2 getLocalMessage(String msgUuid) {
        return msgUuid == null ? null : localMessages.get(msgUuid);
    }

    public com.sankuai.xm.im.message.MessageManager getMessageManager() {
        return messageManager;
    }

    public com.sankuai.xm.im.session.SessionManager getSessionManager() {
        return sessionManager;
    }

    /** The stored sessions of the channel (-1: all), the newest first. */
    public void getSessions(short channel, Callback<List<com.sankuai.xm.im.session.entry.SessionEntry>> callback) {
        sessionManager.getSessions(channel, callback);
    }

    /**
     * The stored messages of the session sent at or before sts (0: the latest) and not before startSts
     * (0: no bound), at most count of the newest, in the order they were sent.
     */
    public void getLocalMessages(SessionId sessionId, long sts, long startSts, int count, Callback<List<Message2>> callback) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no message database");
            return;
        }
        proxy.postTask(() -> {
            List<Message2> messages = new ArrayList<>();
            for (com.sankuai.xm.im.cache.bean.CacheEntry entry : com.sankuai.xm.im.cache.MessageCache.queryMessages(
                    proxy.getMessageDBProxy(), sessionId, startSts, sts, count, (short) 0, false, false)) {
                messages.add(0, ((com.sankuai.xm.im.cache.bean.DBMessage) entry).toMessage());
            }
            callback.onSuccess(messages);
        }, callback);
    }

    /**
     * Deletes the device's copy of the message with the same uuid: onSuccess with the deleted copy,
     * onFailure when the message has no uuid or none is kept.
     */
    public void deleteLocalMessage(Message2 message, Callback<Message2> callback) {
        String uuid = message == null ? null : message.getMsgUuid();
        if (uuid == null || uuid.isEmpty()) {
            callback.onFailure(ERROR_INVALID_MESSAGE, "message has no uuid");
            return;
        }
        Message2 deleted = localMessages.remove(uuid);
        if (deleted == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no local message " + uuid);
        } else {
            callback.onSuccess(deleted);
        }
    }

    public short getChannel() {
        return channel;
    }

    public SessionProcessor getSessionProcessor() {
        return sessionProcessor;
    }

    /**
     * Marks the sessions read on the message database's thread: their unread counts go to 0 and their received
     * messages become read; the callback gets how many were unread.
     */
    public void readSessions(List<SessionId> sessionIds, SessionCallback<Integer> callback) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no message database");
            return;
        }
        proxy.postTask(new CourierImTask(null, sessionIds, callback, 0), callback);
    }

    /** Sends one's read receipt for these messages of a person chat to their sender. */
    public void sendPersonOpposite(SessionId sessionId, List<Long> msgIds) {
        oppositeController.sendOpposite(sessionId, msgIds);
    }

    /** The user opened the conversation: its messages need no notification while it stays open. */
    public void joinSession(SessionId sessionId) {
        sessionProcessor.joinSession(sessionId);
    }

    public void leaveSession(SessionId sessionId) {
        sessionProcessor.leaveSession(sessionId);
    }

    public Context getContext() {
        return context;
    }

    public boolean isReady() {
        return ready;
    }

    public long getUid() {
        return uid;
    }

    /** The user the long link logged in. */
    public void setUid(long uid) {
        this.uid = uid;
        DBProxy proxy = DBProxy.getInstance();
        if (uid != 0 && proxy != null && (!proxy.ready || proxy.uid != uid)) {
            proxy.open(uid);
        }
    }

    public long getCurrentUid() {
        return uid;
    }

    public boolean isLoggedIn() {
        return uid != 0;
    }

    public NetworkEnv getEnv() {
        return env;
    }

    public short getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isCacheEnabled() {
        return ready;
    }

    public boolean isSessionStampCacheEnabled() {
        return ready;
    }

    public boolean isCleanMessageEnabled() {
        return ready;
    }

    public boolean isChannelSupported(short channelId) {
        return channel == -1 || channel == channelId;
    }

    public void setSwimlane(String swimlane) {
        this.swimlane = swimlane == null ? "" : swimlane;
    }

    public String getSwimlane() {
        return swimlane;
    }

    public void setSupportMultiDevice(boolean supportMultiDevice) {
        this.supportMultiDevice = supportMultiDevice;
    }

    public void setMaxRecordDuration(int seconds) {
        this.maxRecordDuration = seconds;
    }

    public int getMaxRecordDuration() {
        return maxRecordDuration;
    }

    /** The server's clock; the local clock stands for it while no link reports the offset. */
    public long getServerTime() {
        return System.currentTimeMillis();
    }

    /** The folder of one kind of file (2 voice, 8 files ...) of the current user, ending with a separator. */
    public String getFileDir(int type) {
        File dir = new File(context.getFilesDir(), "im" + File.separator + uid + File.separator + type);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public String getDirectory(int type) {
        return getFileDir(type);
    }

    public String getMediaFolder(int messageType) {
        return getFileDir(messageType);
    }

    /** Forgets the user's data: the user's folders go, the uid stays until logoff. */
    public void cleanUserData() {
        if (context != null) {
            delete(new File(context.getFilesDir(), "im" + File.separator + uid));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private void add(Class<?> type, short channelId, Object listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            Map<Short, List<Object>> byChannel = listeners.get(type);
            if (byChannel == null) {
                byChannel = new HashMap<>();
                listeners.put(type, byChannel);
            }
            List<Object> list = byChannel.get(channelId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                byChannel.put(channelId, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private void remove(Class<?> type, Object listener) {
        synchronized (listeners) {
            Map<Short, List<Object>> byChannel = listeners.get(type);
            if (byChannel != null) {
                for (List<Object> list : byChannel.values()) {
                    list.remove(listener);
                }
            }
        }
    }

    /** The listeners of a type that hear the given channel: those of the channel, then those of all. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getListeners(Class<T> type, short channelId) {
        List<T> result = new ArrayList<>();
        synchronized (listeners) {
            Map<Short, List<Object>> byChannel = listeners.get(type);
            if (byChannel != null) {
                if (channelId != -1 && byChannel.get(channelId) != null) {
                    result.addAll((List<T>) byChannel.get(channelId));
                }
                if (byChannel.get((short) -1) != null) {
                    result.addAll((List<T>) byChannel.get((short) -1));
                }
            }
        }
        return result;
    }

    public void addConnectListener(ConnectListener listener) {
        add(ConnectListener.class, (short) -1, listener);
    }

    public void removeConnectListener(ConnectListener listener) {
        remove(ConnectListener.class, listener);
    }

    public void registerLoginListener(LoginListener listener) {
        add(ConnectListener.class, (short) -1, listener);
    }

    public void registerListener(IMStatusListener listener) {
        add(IMStatusListener.class, (short) -1, listener);
    }

    public void unregisterListener(IMStatusListener listener) {
        remove(IMStatusListener.class, listener);
    }

    public void registerSessionChangeListener(short channelId, SessionChangeListener listener) {
        add(SessionChangeListener.class, channelId, listener);
    }

    public void registerMessageListener(short channelId, MessageListener listener) {
        add(MessageListener.class, channelId, listener);
    }

    public void unregisterMessageListener(MessageListener listener) {
        remove(MessageListener.class, listener);
    }

    public void addPushListener(short channelId, MessageListener listener) {
        add(MessageListener.class, channelId, listener);
    }

    public void addReceiveOppositeListener(short channelId, ReceiveOppositeListener listener) {
        add(ReceiveOppositeListener.class, channelId, listener);
    }

    /** Hears which of the channel's (-1: every channel's) messages the peer has read. */
    public void registerOppositeListener(short channelId, OppositeController.OnOppositeChangeListener listener) {
        add(OppositeController.OnOppositeChangeListener.class, channelId, listener);
    }

    public void unregisterOppositeListener(OppositeController.OnOppositeChangeListener listener) {
        remove(OppositeController.OnOppositeChangeListener.class, listener);
    }

    public void registerGroupOppositeListener(short channelId, com.sankuai.xm.im.message.opposite.GroupOppositeController.OnGroupOppositeChangeListener listener) {
        add(com.sankuai.xm.im.message.opposite.GroupOppositeController.OnGroupOppositeChangeListener.class, channelId, listener);
    }

    public void registerPubOppositeListener(short channelId, com.sankuai.xm.im.message.opposite.PubOppositeController.OnPubOppositeChangeListener listener) {
        add(com.sankuai.xm.im.message.opposite.PubOppositeController.OnPubOppositeChangeListener.class, channelId, listener);
    }

    /** A web page's message filter and cache (the bridge makes none: ImProtoFactory). */
    public void registerMessageFilter(com.sankuai.xm.im.bridge.business.proto.im.MessageListRequest filter) {
        add(com.sankuai.xm.im.bridge.business.proto.im.MessageListRequest.class, (short) -1, filter);
    }

    public void registerMessageCache(com.sankuai.xm.im.bridge.business.proto.im.MessageListCursor cache) {
        add(com.sankuai.xm.im.bridge.business.proto.im.MessageListCursor.class, (short) -1, cache);
    }

    /** Hears how each download of downloadFile ends. */
    public void registerDownloadListener(com.sankuai.xm.im.transfer.download.DownloadTask listener) {
        add(com.sankuai.xm.im.transfer.download.DownloadTask.class, (short) -1, listener);
    }

    public void logoff() {
        long old = uid;
        uid = 0;
        for (ConnectListener listener : getListeners(ConnectListener.class, (short) -1)) {
            listener.onLogoff(old != 0);
        }
    }

    /**
     * Downloads a message's file from url to path on the IM pool (type: the IM folder it goes to);
     * the file's status becomes 6 while it loads, then 3 when it is saved or 4 when it fails.
     */
    public void downloadFile(com.sankuai.xm.im.message.bean.MediaMessage message, String url, String path, int type) {
        downloadFile(message, url, path, type, null);
    }

    /** Downloads as downloadFile does; done, when given, hears how it ends too. */
    public void downloadFile(com.sankuai.xm.im.message.bean.MediaMessage message, String url, String path, int type,
                             com.sankuai.xm.im.transfer.download.DownloadTask done) {
        message.setFileStatus(6);
        com.sankuai.xm.threadpool.scheduler.ThreadScheduler.getInstance().execute(() -> {
            File target = new File(path);
            File parent = target.getParentFile();
            try {
                if (parent != null) {
                    parent.mkdirs();
                }
                try (java.io.InputStream in = new java.net.URL(url).openStream();
                     java.io.OutputStream out = new java.io.FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                message.setFileStatus(3);
            } catch (java.io.IOException e) {
                target.delete();
                message.setFileStatus(4);
            }
            for (com.sankuai.xm.im.transfer.download.DownloadTask listener
                    : getListeners(com.sankuai.xm.im.transfer.download.DownloadTask.class, (short) -1)) {
                listener.onStatusChanged(url, path, message.getFileStatus());
            }
            if (done != null) {
                done.onStatusChanged(url, path, message.getFileStatus());
            }
        });
    }
    // The calls of the web IM bridge (ImJsBridge, dxsdk.*).

    /** Not done: this SDK has no such service (group and public-account receipts, passport login ...). */
    public static final int ERROR_NOT_SUPPORTED = 10010;

    /** Sends a chat message a caller built (sendMessage); the callback hears the server's answer. */
    public int sendChatMessage(com.sankuai.xm.im.message.bean.ChatMessage2 message, SendMessageCallback callback) {
        return sendMessage(message, false, callback);
    }

    /**
     * Sends a message a caller built: it gets a uuid, its sender and client time when it has none, and the callback
     * hears the server's answer. This SDK sends no merged messages: isMergeMsg changes nothing.
     */
    public int sendMessage(Message2 message, boolean isMergeMsg, SendMessageCallback callback) {
        if (message.getMsgUuid() == null || message.getMsgUuid().isEmpty()) {
            message.setMsgUuid(java.util.UUID.randomUUID().toString());
        }
        if (message.getFromUid() == 0) {
            message.setFromUid(uid);
        }
        if (message.getCts() == 0) {
            message.setCts(System.currentTimeMillis());
        }
        messageManager.addSendInfo(message, callback);
        return sendMessage(message);
    }

    /** The stored session of the id; null when the device keeps none. */
    public void getSession(SessionId sessionId, Callback<com.sankuai.xm.im.session.entry.SessionEntry> callback) {
        getSessions((short) -1, new Callback<List<com.sankuai.xm.im.session.entry.SessionEntry>>() {
            @Override
            public void onSuccess(List<com.sankuai.xm.im.session.entry.SessionEntry> sessions) {
                for (com.sankuai.xm.im.session.entry.SessionEntry session : sessions) {
                    if (sessionId != null && sessionId.equals(session.getSessionId())) {
                        callback.onSuccess(session);
                        return;
                    }
                }
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(code, reason);
            }
        });
    }

    /** How many messages of the channel's (-1: all) stored sessions are unread. */
    public void getUnreadCount(short channel, Callback<Integer> callback) {
        getSessions(channel, new Callback<List<com.sankuai.xm.im.session.entry.SessionEntry>>() {
            @Override
            public void onSuccess(List<com.sankuai.xm.im.session.entry.SessionEntry> sessions) {
                int unread = 0;
                for (com.sankuai.xm.im.session.entry.SessionEntry session : sessions) {
                    unread += session.getUnRead();
                }
                callback.onSuccess(unread);
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(code, reason);
            }
        });
    }

    /** The stored message of the category with this uuid; null when the device keeps none. */
    public void getMessageByUuid(int category, String msgUuid, Callback<Message2> callback) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no message database");
            return;
        }
        proxy.postTask(() -> {
            com.sankuai.xm.im.cache.bean.CacheEntry entry = proxy.getMessageDBProxy().queryMessageByUuid(category, msgUuid);
            callback.onSuccess(entry == null ? null : ((com.sankuai.xm.im.cache.bean.DBMessage) entry).toMessage());
        }, callback);
    }

    /** The stored message of the category with this server id; null when the device keeps none. */
    public void getMessageByMsgId(int category, long msgId, Callback<Message2> callback) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no message database");
            return;
        }
        proxy.postTask(() -> {
            com.sankuai.xm.im.cache.bean.CacheEntry entry = proxy.getMessageDBProxy().queryMessageByMsgId(category, msgId);
            callback.onSuccess(entry == null ? null : ((com.sankuai.xm.im.cache.bean.DBMessage) entry).toMessage());
        }, callback);
    }

    /** The stored messages of the session sent between start and end (0: no bound), at most count of the newest. */
    public void getLocalMessagesInRange(SessionId sessionId, long start, long end, int count, Callback<List<Message2>> callback) {
        getLocalMessages(sessionId, end, start, count, callback);
    }

    /** The stored messages of the session newer than the message msgId, at most count, the oldest first. */
    public void queryMessagesAfter(SessionId sessionId, long msgId, int count,
            com.sankuai.xm.im.message.history.HistoryController.HistoryMessageCallback callback) {
        getLocalMessages(sessionId, 0, 0, Integer.MAX_VALUE, new Callback<List<Message2>>() {
            @Override
            public void onSuccess(List<Message2> messages) {
                List<Message2> after = new ArrayList<>();
                for (Message2 message : messages) {
                    if (message.getMsgId() > msgId) {
                        after.add(message);
                    }
                }
                boolean hasMore = after.size() > count;
                callback.onSuccess(sessionId, hasMore ? new ArrayList<>(after.subList(0, count)) : after, hasMore);
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(code, reason);
            }
        });
    }

    /** The server's page of the session's history before the message msgId (MessageManager's history), only from start on. */
    public void queryServerMessagesByMid(SessionId sessionId, long msgId, long start, int count,
            com.sankuai.xm.im.message.history.HistoryController.HistoryMessageCallback callback) {
        queryServerMessages(sessionId, msgId == Long.MAX_VALUE ? 0 : msgId, start, Long.MAX_VALUE, count, callback);
    }

    /** The server's latest page of the session's history, only the messages sent between start and end. */
    public void queryServerMessagesInRange(SessionId sessionId, long start, long end, int count,
            com.sankuai.xm.im.message.history.HistoryController.HistoryMessageCallback callback) {
        queryServerMessages(sessionId, 0, start, end, count, callback);
    }

    private void queryServerMessages(SessionId sessionId, long msgId, long start, long end, int count,
            com.sankuai.xm.im.message.history.HistoryController.HistoryMessageCallback callback) {
        messageManager.getHistoryControllerHolder().get().queryHistory(sessionId, msgId, count,
                new com.sankuai.xm.im.message.history.HistoryController.HistoryMessageCallback() {
                    @Override
                    public void onSuccess(SessionId id, List<Message2> messages, boolean hasMore) {
                        List<Message2> inRange = new ArrayList<>();
                        for (Message2 message : messages) {
                            if (message.getSts() >= start && message.getSts() <= end) {
                                inRange.add(message);
                            }
                        }
                        callback.onSuccess(id, inRange, hasMore);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onFailure(code, message);
                    }
                });
    }

    /**
     * Stores a message that was not sent or received here (the page's own), as received and read; the callback gets
     * it, or fails when the database did not take it.
     */
    public void insertLocalMessage(Message2 message, Callback<Message2> callback) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no message database");
            return;
        }
        proxy.postTask(() -> {
            if (proxy.getMessageDBProxy().add(java.util.Collections.singletonList(message), 1)) {
                callback.onSuccess(message);
            } else {
                callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "message not stored");
            }
        }, callback);
    }

    /** Not done: this SDK has no such service; the call fails with ERROR_NOT_SUPPORTED's message. */
    private static void unsupported(String what) {
        throw new UnsupportedOperationException(ERROR_NOT_SUPPORTED + " no " + what + " in this SDK");
    }

    /**
     * Writes the message over its stored row (by uuid) and hands the stored message on (UpdateMessageCallback); the
     * callback gets null when the device keeps no such message.
     */
    public void updateLocalMessage(Message2 message, Callback<Message2> callback) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null) {
            callback.onFailure(ERROR_NO_LOCAL_MESSAGE, "no message database");
            return;
        }
        com.sankuai.xm.im.message.UpdateMessageCallback update = new com.sankuai.xm.im.message.UpdateMessageCallback(
                getMessageManager(), true, new SessionCallback<Message2>() {
                    @Override
                    public void onSuccess(Message2 updated) {
                        callback.onSuccess(updated);
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        callback.onFailure(code, reason);
                    }
                });
        proxy.postTask(() -> update.onSuccess(proxy.getMessageDBProxy().updateMessage(message)), callback);
    }

    /** Deletes the sessions (with their messages) of the channels and categories up to timestamp (SessionManager). */
    public void cleanSessions(short[] channelIds, int[] categories, long timestamp, Callback<Void> callback) {
        sessionManager.cleanSessions(channelIds, categories, timestamp, true, new SessionCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String reason) {
                callback.onFailure(code, reason);
            }
        });
    }

    public void cancelMessage(Message2 message, boolean isAdminCancel, SendMessageCallback callback) {
        unsupported("message recall");
    }

    /** Logs the user in over the long link (uid and token); answered through the connect listeners. */
    public void loginByUid(long uid, String token) {
        com.sankuai.xm.login.ConnectionClient client = connectionClient;
        if (client == null) {
            throw new IllegalStateException(ERROR_NO_CONNECTION + " no long link");
        }
        client.login(uid, token, null);
    }

    public void loginByPassport(String passport, String token) {
        unsupported("passport login (the long link logs in by uid)");
    }

    public void cancelLogin() {
        com.sankuai.xm.login.ConnectionClient client = connectionClient;
        if (client != null) {
            client.logout();
        }
    }

    public com.sankuai.xm.login.LoginManager getLoginManager() {
        return com.sankuai.xm.login.LoginManager.getInstance();
    }

    /** The message addition service (reactions and the like), null while none is registered. */
    public com.sankuai.xm.im.message.api.MessageApi getMessageApi() {
        return com.sankuai.xm.base.service.ServiceLocator2.getService(com.sankuai.xm.im.message.api.MessageApi.class);
    }

    /** Whether one's read receipts of person chats of the channel can be sent (OppositeController). */
    public boolean isSupportPersonOpposite(short channelId) {
        return isChannelSupported(channelId);
    }

    /** Whether one's read receipts of group chats of the channel can be sent (GroupOppositeController). */
    public boolean isSupportGroupOpposite(short channelId) {
        return isChannelSupported(channelId);
    }

    /** This SDK has no public-account read receipts. */
    public boolean isSupportPubOpposite(short channelId) {
        return false;
    }

    public void queryPersonOpposite(SessionId sessionId, List<Long> msgIdsSend, List<Long> msgIdsRecv) {
        unsupported("read-receipt query");
    }

    public void sendGroupOpposite(SessionId sessionId, List messages) {
        groupOppositeController.sendOpposite(sessionId, messages);
    }

    public void queryGroupOpposite(SessionId sessionId, List messages) {
        unsupported("group read receipt");
    }

    public void sendPubOpposite(SessionId sessionId, long time) {
        unsupported("public-account read receipt");
    }

    public void queryPubOpposite(SessionId sessionId) {
        unsupported("public-account read receipt");
    }

    /** Downloads a file (its type: the IM folder it goes to) from url to path on the IM pool. */
    public void addDownload(int type, String url, String path) {
        com.sankuai.xm.im.message.bean.FileMessage message = new com.sankuai.xm.im.message.bean.FileMessage();
        downloadFile(message, url, path, type);
    }

    public void addMessageDownload(com.sankuai.xm.im.message.bean.MediaMessage message, String url, String path, int fileType) {
        downloadFile(message, url, path, fileType);
    }

    /** Plays voice mails through the registered VoicemailService; made in init, once the services are registered. */
    private volatile com.sankuai.xm.im.message.voice.VoiceMailManager voiceMailManager;
    private android.media.MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    private com.sankuai.xm.base.voicemail.VoicemailRecord recordCallback;

    /** Plays the voice mail file at path through the VoicemailService; the listener hears it prepared, completed or failed. */
    public void playVoiceMail(String msgUuid, String path, com.sankuai.xm.base.voicemail.VoicemailPayload listener) {
        voiceMailManager.playVoiceMail(msgUuid, path, listener);
    }

    public void stopPlayVoice() {
        voiceMailManager.stopVoiceMail();
    }

    /**
     * Records a voice mail (AAC, at most getMaxRecordDuration seconds when set) into the voice folder; 0 once it
     * records, -1 when the recorder cannot start. The listener hears the start, then the file or the failure.
     */
    public synchronized int startRecordVoice(com.sankuai.xm.base.voicemail.VoicemailRecord listener) {
        return startRecordVoice(new File(getFileDir(2), java.util.UUID.randomUUID() + ".aac"), listener);
    }

    /** Records a voice mail as startRecordVoice does, into the file. */
    public synchronized int startRecordVoice(File file, com.sankuai.xm.base.voicemail.VoicemailRecord listener) {
        cancelRecordVoice();
        android.media.MediaRecorder mr = new android.media.MediaRecorder();
        try {
            mr.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(android.media.MediaRecorder.OutputFormat.AAC_ADTS);
            mr.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AAC);
            if (maxRecordDuration > 0) {
                mr.setMaxDuration(maxRecordDuration * 1000);
            }
            mr.setOutputFile(file.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (java.io.IOException | RuntimeException e) {
            mr.release();
            listener.onError(file.getAbsolutePath());
            return -1;
        }
        recorder = mr;
        recordFile = file;
        recordStart = System.currentTimeMillis();
        recordCallback = listener;
        listener.onStart(file.getAbsolutePath());
        return 0;
    }

    /** Ends the recording: the listener gets the file, its size and duration, or the failure. */
    public synchronized void stopRecordVoice() {
        android.media.MediaRecorder mr = recorder;
        if (mr == null) {
            return;
        }
        recorder = null;
        try {
            mr.stop();
            recordCallback.onSuccess(recordFile.length(), System.currentTimeMillis() - recordStart, recordFile);
        } catch (RuntimeException e) {
            recordFile.delete();
            recordCallback.onError(recordFile.getAbsolutePath());
        } finally {
            mr.release();
        }
    }

    /** Drops the recording and its file. */
    public synchronized void cancelRecordVoice() {
        android.media.MediaRecorder mr = recorder;
        if (mr != null) {
            recorder = null;
            mr.release();
            recordFile.delete();
        }
    }

    /** The loudest sound since the last call of the recording, 0 while none records. */
    public synchronized double getRecordAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }
}
