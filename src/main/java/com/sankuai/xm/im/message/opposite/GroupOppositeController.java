package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.login.ConnectionClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Read receipts ("opposite") of group chats.
 */
public class GroupOppositeController {

    /** Told of receipts received, of the result of sending ours, and when the receipt config changes. */
    public interface OnGroupOppositeChangeListener {
        void onOppositeConfigChanged();

        void onReceiveOppositeInfo(List opposites);

        void onSendOppositeRes(int status, List opposites);
    }

    /**
     * Sends one's read receipt for messages of a group chat: each message's goes to its sender, as a person chat's
     * goes to the chat's other side. The group receipt listeners of the channel hear the status (0: sent, else the
     * first error) with the messages.
     */
    public int sendOpposite(SessionId sessionId, List<? extends Message2> messages) {
        ConnectionClient client = IMClient.getInstance().getConnectionClient();
        int status = client == null ? IMClient.ERROR_NO_CONNECTION : 0;
        Map<Long, List<Long>> bySender = new LinkedHashMap<>();
        for (Message2 message : messages) {
            bySender.computeIfAbsent(message.getFromUid(), sender -> new ArrayList<>()).add(message.getMsgId());
        }
        for (Map.Entry<Long, List<Long>> sender : bySender.entrySet()) {
            if (status == 0) {
                status = client.sendOpposite(sender.getKey(), sessionId.getChannel(), sender.getValue());
            }
        }
        CollectionUtils2.forEachItem(IMClient.getInstance().getListeners(OnGroupOppositeChangeListener.class,
                sessionId.getChannel()), new GroupOppositeSendResNotifier(status, messages));
        return status;
    }
}
