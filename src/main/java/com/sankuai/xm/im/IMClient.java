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
        });
    }
}
