package com.sankuai.xm.im.message;

import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.SessionDao;
import com.sankuai.xm.im.cache.bean.CacheEntry;
import com.sankuai.xm.im.cache.bean.DBSession;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.EmotionMessage;
import com.sankuai.xm.im.message.bean.EventMessage;
import com.sankuai.xm.im.message.bean.FileMessage;
import com.sankuai.xm.im.message.bean.GeneralMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.LongTextMessage;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.MultiLinkMessage;
import com.sankuai.xm.im.message.bean.PubLinkMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Takes the messages the link receives (OnReceiveMessagesTask): those of a type the SDK does not know are
 * skipped, those the device keeps already are dropped as duplicates, the others are stored in the message
 * database (their sessions follow) and handed back. The database's tasks run in turn, so a batch that comes
 * while the database opens waits for it.
 */
public final class MessageManager {
    private static final Map<Integer, Class<? extends Message2>> HANDLERS = new HashMap<>();

    static {
        for (Message2 message : new Message2[]{new TextMessage(), new AudioMessage(), new VideoMessage(),
                new ImageMessage(), new LinkMessage(), new FileMessage(), new LocationMessage(), new EmotionMessage(),
                new EventMessage(), new GeneralMessage(), new LongTextMessage(), new PubLinkMessage(),
                new MultiLinkMessage()}) {
            HANDLERS.put(message.getMsgType(), message.getClass());
        }
    }

    private final HistoryController historyController = new HistoryController();
    /** The messages sent and not yet answered by the server, by uuid. */
    private final Map<String, SendInfo> sendInfos = new java.util.concurrent.ConcurrentHashMap<>();

    /** A sent message and who hears its result. */
    public static final class SendInfo {
        private final Message2 message;
        private final IMClient.SendMessageCallback callback;

        SendInfo(Message2 message, IMClient.SendMessageCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public Message2 getMessage() {
            return message;
        }

        public IMClient.SendMessageCallback getCallback() {
            return callback;
        }
    }

    /** Registers the message before it is sent, so that the server's answer finds it. */
    public void addSendInfo(Message2 message, IMClient.SendMessageCallback callback) {
        sendInfos.put(message.getMsgUuid(), new SendInfo(message, callback));
    }

    public SendInfo findSendInfo(String msgUuid) {
        return msgUuid == null ? null : sendInfos.get(msgUuid);
    }

    /**
     * The server's answer to a registered sent message (response 0: taken): it gets the server's id and time and
     * status 5 (sent), else 4 (failed) with the response as its error code; the stored copy follows, then the callback.
     */
    public void handleSendResult(int response, long msgId, long sts, String msgUuid) {
        SendInfo info = msgUuid == null ? null : sendInfos.remove(msgUuid);
        if (info == null) {
            return;
        }
        Message2 message = info.getMessage();
        // The send holds the message while it stores it, so the update is queued after the stored copy.
        synchronized (message) {
            message.setMsgId(msgId);
            message.setSts(sts);
            message.setMsgStatus(response == 0 ? 5 : 4);
            message.setErrorCode(response);
            DBProxy proxy = DBProxy.getInstance();
            if (proxy != null) {
                proxy.postTask(() -> proxy.getMessageDBProxy().updateSendResult(message), null);
            }
        }
        if (info.getCallback() != null) {
            if (response == 0) {
                info.getCallback().onSuccess(message);
            } else {
                info.getCallback().onFailure(message, response);
            }
        }
    }

    public Supplier<HistoryController> getHistoryControllerHolder() {
        return () -> historyController;
    }

    /** The message class that reads and stores the type, or null for a type the SDK does not know. */
    public Class<? extends Message2> getMessageHandler(int msgType) {
        return HANDLERS.get(msgType);
    }

    /** The new messages of the batch (mode 1: received online), stored; the batch itself without a database. */
    public List<Message2> handleReceivedMessages(int mode, List<Message2> messages) {
        if (DBProxy.getInstance() == null) {
            return messages;
        }
        ArrayList<Message2> received = new ArrayList<>();
        new OnReceiveMessagesTask(this, new ArrayList<>(messages), mode, received, new ArrayList<>(), new Result2<>()).run();
        return received;
    }

    /**
     * Stores the messages; only a batch to be told of, of a mode that tells (1: received, 7: sent), makes its
     * sessions' latest messages. True when the batch was written.
     */
    public Boolean dispatchMessages(int mode, List<Message2> messages, boolean notify) {
        return messages.isEmpty() || DBProxy.getInstance().getMessageDBProxy().add(messages, notify ? mode : 0);
    }

    /** Another's message in the open conversation, and an event, are read once received (status 9). */
    public void checkMessageStatus(Message2 message) {
        if (message.getMsgType() == 12) {
            message.setMsgStatus(9);
        } else if (message.getFromUid() != IMClient.getInstance().getUid() && message.getMsgStatus() == 7
                && IMClient.getInstance().getSessionProcessor().isInSession(SessionId.obtain(message))) {
            message.setMsgStatus(9);
        }
    }

    /** A session whose latest message is the updated one shows it updated, with its unread count and flag. */
    public static void onMessageUpdated(MessageManager manager, CacheEntry entry, boolean notify) {
        SessionDao dao = DBProxy.getInstance().getSessionDao();
        DBSession old = dao.getSession(SessionId.fromMessage(entry).getKey());
        if (old != null && entry.getMsgUuid().equals(old.getMsgUuid())) {
            DBSession session = new DBSession(entry);
            session.setUnRead(old.getUnRead());
            session.setFlag(old.getFlag());
            SessionDao.saveSession(dao, dao.dbProxy.getDatabase(), session);
        }
    }

    /** Tells the message status listeners of each message's channel that it changed. */
    public static void notifyMessagesChanged(List<Message2> messages, boolean sync) {
        for (Message2 message : messages) {
            for (IMClient.MessageStatusListener listener : IMClient.getInstance()
                    .getListeners(IMClient.MessageStatusListener.class, message.getChannel())) {
                listener.onStatusChanged(Collections.singletonList(message));
            }
        }
    }
}
