package com.sankuai.xm.imui.session;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.opposite.OppositeController;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.imui.IMClient2;
import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.panel.adapter.DefaultSendPanelAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.message.AbstractMsgSideView;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.sankuai.xm.imui.session.presenter.MessageLoader;
import com.sankuai.xm.imui.session.view.BaseCommonView;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;
import com.sankuai.xm.imui.session.view.adapter.IExtraAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.BaseMsgAdapter;
import com.sankuai.xm.imui.session.view.adapter.impl.MsgViewAdapter;
import com.sankuai.xm.imui.session.entity.SessionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The chat of one session: title bar, banner, the message list and the send panel, each from the
 * adapter its create* method gives (subclasses give their own). The session's stored messages (topped up from
 * the server's history) open the list, and messages of the session that the IM client receives join it
 * (onReceiveMsg); each bubble is the message-view factory's view of its view type (the message type less one) with
 * that type's extra adapter, its look and the side view under it from the common adapter. A sent message's bubble
 * follows the server's answer (sent or failed) and the peer's read receipts.
 */
public class SessionFragment extends Fragment implements IMClient.MessageListener, MessageLoadListener,
        IMClient.SendMessageCallback, OppositeController.OnOppositeChangeListener {
    public SessionId sessionId;
    public final SessionParams sessionParams = new SessionParams();
    public final List<ChatMessage> uiMessageList = new ArrayList<>();
    public IMsgViewAdapter msgViewAdapter;
    public TitleBarAdapter titleBarAdapterBase;
    public IBannerAdapter bannerAdapter;
    public ISendPanelAdapter sendPanelAdapterBase;
    public ListView listView;
    public MessageListAdapter listAdapter;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public IMsgViewAdapter createMsgViewAdapter() {
        return new MsgViewAdapter();
    }

    public ISendPanelAdapter createSendPanelAdapter() {
        return new DefaultSendPanelAdapter();
    }

    public TitleBarAdapter createTitleBarAdapter() {
        return new DefaultTitleBarAdapter();
    }

    public IBannerAdapter createBannerAdapter() {
        return null;
    }

    public SessionParams getSessionParams() {
        return sessionParams;
    }

    public SessionId getSessionId() {
        return sessionId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getArguments() != null ? getArguments().getString(SessionActivity.EXTRA_SESSION_KEY) : null;
        sessionId = key != null ? SessionId.fromKey(key) : null;
        IMClient.getInstance().registerMessageListener((short) -1, this);
        IMClient.getInstance().registerOppositeListener((short) -1, this);
        IMClient2.getInstance().openSession = this;
        if (sessionId != null) {
            loadHistory();
        }
    }

    /** The chat's latest stored messages, topped up from the server's history, go before the list. */
    private void loadHistory() {
        new MessageLoader(this, sessionId).load(20, null);
    }

    @Override
    public void onMessagesLoaded(int code, String info, List<ChatMessage> messages, int type, boolean isHistory) {
        ArrayList<ChatMessage> loaded = messages != null ? new ArrayList<>(messages) : null;
        mainHandler.post(() -> onQueryMsgResult(code, info, loaded, 0, isHistory));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBarAdapterBase = createTitleBarAdapter();
        if (titleBarAdapterBase != null) {
            root.addView(titleBarAdapterBase.createView(requireActivity(), root));
        }
        FrameLayout content = new FrameLayout(inflater.getContext());
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        msgViewAdapter = createMsgViewAdapter();
        listView = new ListView(inflater.getContext());
        listAdapter = new MessageListAdapter();
        listView.setAdapter(listAdapter);
        bannerAdapter = createBannerAdapter();
        View banner = bannerAdapter != null ? bannerAdapter.onCreateView(inflater, content) : null;
        if (banner != null && !bannerAdapter.isOverlay()) {
            root.addView(banner, root.getChildCount() - 1);
            banner = null;
        }
        content.addView(listView);
        if (banner != null) {
            content.addView(banner);
        }
        sendPanelAdapterBase = createSendPanelAdapter();
        if (sendPanelAdapterBase != null) {
            root.addView(sendPanelAdapterBase.createView(inflater.getContext(), root));
        }
        return root;
    }

    /** The chat's activity results go to its send panel's plugins. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sendPanelAdapterBase instanceof DefaultSendPanelAdapter) {
            ((DefaultSendPanelAdapter) sendPanelAdapterBase).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        if (bannerAdapter != null) {
            bannerAdapter.onDestroy();
        }
        if (sendPanelAdapterBase != null) {
            sendPanelAdapterBase.destroy();
        }
        if (titleBarAdapterBase != null) {
            titleBarAdapterBase.onDetach();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        IMClient.getInstance().unregisterMessageListener(this);
        IMClient.getInstance().unregisterOppositeListener(this);
        if (IMClient2.getInstance().openSession == this) {
            IMClient2.getInstance().openSession = null;
        }
        super.onDestroy();
    }

    /** Messages of this session from the IM client, handed to onReceiveMsg on the main thread. */
    @Override
    public void onReceived(List<Message2> list, boolean sync) {
        ArrayList<ChatMessage> messages = new ArrayList<>();
        for (Message2 message : list) {
            if (sessionId == null || sessionId.equals(SessionId.obtain(message))) {
                messages.add(new ChatMessage<>(message));
            }
        }
        if (!messages.isEmpty()) {
            mainHandler.post(() -> onReceiveMsg(messages));
        }
    }

    public void onReceiveMsg(ArrayList<ChatMessage> chatMessageList) {
        uiMessageList.addAll(chatMessageList);
        notifyListChanged();
    }

    /** A query's messages (resCode 0: found): history goes before the list, others after it. */
    public void onQueryMsgResult(int resCode, String info, ArrayList<ChatMessage> messages, int index, boolean isHistoryMsg) {
        if (resCode == 0 && messages != null) {
            uiMessageList.addAll(isHistoryMsg ? 0 : uiMessageList.size(), messages);
            notifyListChanged();
        }
        onLoadMessageFinished();
    }

    public void onQueryMessageListResult(int resCode, ArrayList<ChatMessage> list) {
    }

    public void onLoadMessageFinished() {
    }

    /**
     * Sends a message of this chat: the session's ids, the sender, a uuid and the time are filled in; once the link
     * takes it, it joins the list. onPreSendMessage and onPostSendMessage (with the send's result) wrap the send.
     */
    public int sendMessage(Message2 message) {
        if (sessionId != null) {
            message.setChatId(sessionId.chatId);
            message.setToUid(sessionId.chatId);
            message.setPeerUid(sessionId.peerUid);
            message.setCategory(sessionId.category);
            message.setPeerAppId(sessionId.peerAppId);
            message.setChannel(sessionId.channel);
            message.setSID(sessionId.sid);
        }
        message.setFromUid(IMClient.getInstance().getUid());
        if (message.getMsgUuid() == null || message.getMsgUuid().isEmpty()) {
            message.setMsgUuid(UUID.randomUUID().toString());
        }
        message.setCts(System.currentTimeMillis());
        ChatMessage<Message2> chatMessage = new ChatMessage<>(message);
        onPreSendMessage(chatMessage);
        IMClient.getInstance().getMessageManager().addSendInfo(message, this);
        int result = IMClient.getInstance().sendMessage(message);
        if (result == 0) {
            mainHandler.post(() -> {
                uiMessageList.add(chatMessage);
                notifyListChanged();
            });
        }
        onPostSendMessage(result, chatMessage);
        return result;
    }

    public void onPreSendMessage(ChatMessage chatMessage) {
    }

    /** The server's answer to a message sent here: its bubble is redrawn. */
    @Override
    public void onSuccess(Message2 message) {
        mainHandler.post(this::notifyListChanged);
    }

    @Override
    public void onFailure(Message2 message, int code) {
        mainHandler.post(this::notifyListChanged);
    }

    @Override
    public void onStatusChanged(Message2 message, int status) {
    }

    /** The peer has read (added) or unread (removed) listed messages, by id: their bubbles show it. */
    @Override
    public void onOppositeChanged(List added, List removed) {
        mainHandler.post(() -> {
            for (ChatMessage chatMessage : uiMessageList) {
                Message2 message = chatMessage.getMessage();
                if (added.contains(message.getMsgId())) {
                    message.setMsgOppositeStatus(1);
                } else if (removed.contains(message.getMsgId())) {
                    message.setMsgOppositeStatus(0);
                }
            }
            notifyListChanged();
        });
    }

    @Override
    public void onOppositeConfigChanged() {
        mainHandler.post(this::notifyListChanged);
    }

    public void onPostSendMessage(int resCode, ChatMessage chatMessage) {
    }

    public List<ChatMessage> getUiMessageList() {
        return uiMessageList;
    }

    public ListView getListView() {
        return listView;
    }

    /** Redraws the bubble of the message with this key. */
    public void refreshMessage(String msgKey) {
        notifyListChanged();
    }

    public void notifyListChanged() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The message list: each row is the bubble the message-view factory makes for its message's view type, with the
     * screen's extra adapter of that type (its own content) and common adapter (the bubble's look and the side view).
     */
    public class MessageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uiMessageList.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return uiMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatMessage chatMessage = getItem(position);
            int viewType = chatMessage.getMessage().getMsgType() - 1;
            ICommonAdapter commonAdapter = msgViewAdapter != null ? msgViewAdapter.getCommonAdapter() : null;
            IExtraAdapter extraAdapter = msgViewAdapter != null ? msgViewAdapter.getExtraAdapter(viewType) : null;
            if (commonAdapter instanceof BaseMsgAdapter) {
                ((BaseMsgAdapter) commonAdapter).setContext(parent.getContext());
            }
            if (extraAdapter instanceof BaseMsgAdapter) {
                ((BaseMsgAdapter) extraAdapter).setContext(parent.getContext());
            }
            BaseCommonView bubble = MrnEngineHelper.createMsgView(parent.getContext(), viewType, extraAdapter);
            bubble.setExtraAdapter(extraAdapter);
            bubble.setCommonAdapter(commonAdapter);
            bubble.bindMessage(chatMessage);
            if (commonAdapter != null && commonAdapter.getBackgroundResource(chatMessage) != 0) {
                bubble.setBackgroundResource(commonAdapter.getBackgroundResource(chatMessage));
            }
            int sideLayout = commonAdapter != null ? commonAdapter.getBottomSideLayout(parent.getContext(), chatMessage) : 0;
            if (sideLayout == 0) {
                return bubble;
            }
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(bubble);
            View side = LayoutInflater.from(parent.getContext()).inflate(sideLayout, row, false);
            row.addView(side);
            if (side instanceof AbstractMsgSideView) {
                ((AbstractMsgSideView) side).bindMessage(chatMessage);
                ((AbstractMsgSideView) side).dispatchUpdate(1 | 4, chatMessage);
            }
            return row;
        }
    }
}
