package com.sankuai.xm.imui.session.presenter;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.history.HistoryController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.session.MessageLoadListener;
import com.sankuai.xm.imui.session.entity.ChatMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads a chat's messages for its screen: first (type 1) the newest stored ones; MessageLoadTask hands them on and,
 * when fewer than asked are stored, loads the shortfall (type 4) from the IM server's history, from before the
 * oldest one shown.
 */
public final class MessageLoader {
    public final MessageLoadListener listener;
    public final SessionId sessionId;
    public final String sessionName;
    /** The oldest message shown, from which history pages back (null: none yet). */
    public Message2 oldest;
    /** The uuids of the messages loaded, so that a page overlapping the shown ones adds each once. */
    private final Set<String> loaded = new HashSet<>();

    public MessageLoader(MessageLoadListener listener, SessionId sessionId) {
        this.listener = listener;
        this.sessionId = sessionId;
        this.sessionName = sessionId.getKey();
    }

    /** One load: its type, how many messages it asks for and the caller's option. */
    public static final class LoadRequest {
        public final MessageLoader loader;
        public final int type;
        public final int count;
        public final Object option;

        public LoadRequest(MessageLoader loader, int type, int count, Object option) {
            this.loader = loader;
            this.type = type;
            this.count = count;
            this.option = option;
        }
    }

    /** The stored messages of the chat, the newest count of them (type 1). */
    public void load(int count, Object option) {
        LoadRequest request = new LoadRequest(this, 1, count, option);
        IMClient.getInstance().getLocalMessages(sessionId, 0, 0, count, new Callback<List<Message2>>() {
            @Override
            public void onSuccess(List<Message2> messages) {
                new MessageLoadTask(request, messages).run();
            }

            @Override
            public void onFailure(int code, String reason) {
                listener.onMessagesLoaded(code, reason, null, request.type, true);
            }
        });
    }

    /** Up to count messages from the server's history, sent before the oldest one shown. */
    public void loadMore(int count, Object option, int type) {
        long before = oldest != null ? oldest.getMsgId() : 0;
        IMClient.getInstance().getMessageManager().getHistoryControllerHolder().get().queryHistory(sessionId, before, count,
                new HistoryController.HistoryMessageCallback() {
                    @Override
                    public void onSuccess(SessionId id, List<Message2> messages, boolean hasMore) {
                        listener.onMessagesLoaded(0, null, buildMessageList(messages, true), type, true);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        listener.onMessagesLoaded(code, message, null, type, true);
                    }
                });
    }

    /**
     * The messages not loaded before as the list's items, the oldest first (a sent message has no server id, so
     * history from before it starts at the latest); a batch going up (older) moves the oldest shown.
     */
    public synchronized ArrayList<ChatMessage> buildMessageList(List messages, boolean isUp) {
        ArrayList<ChatMessage> list = new ArrayList<>();
        for (Object message : messages) {
            if (loaded.add(((Message2) message).getMsgUuid())) {
                list.add(new ChatMessage<>((Message2) message));
            }
        }
        if (!messages.isEmpty() && (isUp || oldest == null)) {
            oldest = (Message2) messages.get(0);
        }
        return list;
    }
}
