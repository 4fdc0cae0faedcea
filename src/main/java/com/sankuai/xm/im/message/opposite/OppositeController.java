package com.sankuai.xm.im.message.opposite;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.MessageOppositeStatusTask;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Read receipts ("opposite") of one-to-one chats: a receipt makes the stored messages it names read (opposite
 * status 1), and the receipt listeners of their channel hear which of them changed.
 */
public class OppositeController extends BaseOppositeController {

    /** Told which messages became read (added) or unread again (removed), and when the receipt config changes. */
    public interface OnOppositeChangeListener {
        void onOppositeChanged(List added, List removed);

        void onOppositeConfigChanged();
    }

    /** Told the ids of the stored messages whose receipt status changed. */
    public interface Callback extends com.sankuai.xm.base.callback.Callback<Set<Long>> {
    }

    public OppositeController() {
        super(1);
    }

    @Override
    public void onReceiveOppositeInfo(List<Message2> list, boolean lastGroup) {
        DBProxy proxy = DBProxy.getInstance();
        if (proxy == null || list == null || list.isEmpty()) {
            return;
        }
        ArrayList<Long> msgIds = new ArrayList<>();
        for (Message2 message : list) {
            msgIds.add(message.getMsgId());
        }
        short channel = list.get(0).getChannel();
        proxy.postTask(new MessageOppositeStatusTask(proxy.getMessageDBProxy(), msgIds, 1, new Callback() {
            @Override
            public void onSuccess(Set<Long> changed) {
                if (!changed.isEmpty()) {
                    CollectionUtils2.forEachItem(IMClient.getInstance().getListeners(OnOppositeChangeListener.class, channel),
                            new OppositeChangeNotifier(new ArrayList<>(changed), new ArrayList<>()));
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }), null);
    }

    /**
     * Sends one's read receipt for the messages of a person chat to their sender, the chat's other side; an error
     * code when there is no link.
     */
    public int sendOpposite(SessionId sessionId, List<Long> msgIds) {
        com.sankuai.xm.login.ConnectionClient client = IMClient.getInstance().getConnectionClient();
        if (client == null) {
            return IMClient.ERROR_NO_CONNECTION;
        }
        return client.sendOpposite(sessionId.getChatId(), sessionId.getChannel(), msgIds);
    }
}
