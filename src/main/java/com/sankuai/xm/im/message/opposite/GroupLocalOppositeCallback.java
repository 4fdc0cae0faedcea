/*
 * Turns group opposite rows read from the local database into OppositeInfo objects and passes them
 * to the group controller for this session's channel. For each row it looks up the stored chat
 * message, with 2 as the first query argument, to take that message's opposite status. Rows whose
 * message is not found are logged and skipped, and the rest are sent as one batch.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBGroupOpposite;
import com.sankuai.xm.im.message.bean.ChatMessage2;
import com.sankuai.xm.im.session.SessionId;

import java.util.ArrayList;
import java.util.List;

public final class GroupLocalOppositeCallback implements Callback {

    public final GroupOppositeController controller;

    public final SessionId sessionId;

    public GroupLocalOppositeCallback(GroupOppositeController controller, SessionId sessionId) {
        this.controller = controller;
        this.sessionId = sessionId;
    }

    @Override
    public void onSuccess(Object ret) {
        List<DBGroupOpposite> dbReadMsgs = (List<DBGroupOpposite>) ret;
        // When the query returns no rows, nothing is built and no one is notified.
        if (CollectionUtils2.isEmpty(dbReadMsgs)) {
            return;
        }
        ArrayList<GroupOppositeController.OppositeInfo> oppositeInfos = new ArrayList<>();
        for (DBGroupOpposite opposite : dbReadMsgs) {
            ChatMessage2 msg = DBProxy.getInstance().getMessageDBProxy().queryMessage(2, opposite.getMsgId());
            if (msg == null) {
                AppHelpers.error("%s::notifyLocalOppositeData not found msgId:%d", "GroupOppositeController", opposite.getMsgId());
                continue;
            }
            AppHelpers.info("%s::notifyLocalOppositeData msgid:%d", "GroupOppositeController", opposite.getMsgId());
            GroupOppositeController.OppositeInfo info = new GroupOppositeController.OppositeInfo();
            info.setMsgId(opposite.getMsgId());
            info.setOppositeStatus(msg.getMsgOppositeStatus());
            String readUids = opposite.getReadUids();
            // The read and unread uid strings are each converted to lists by the controller's
            // parseUids.
            info.setReadUids(GroupOppositeController.parseUids(readUids));
            info.setUnreadUids(GroupOppositeController.parseUids(opposite.getUnreadUids()));
            oppositeInfos.add(info);
        }
        // If every row was skipped, for example three rows with no stored message, the notify is
        // skipped too, so the controller never receives an empty list.
        if (!CollectionUtils2.isEmpty(oppositeInfos)) {
            controller.notifyReceiveOppositeInfo(oppositeInfos, sessionId.getChannel());
        }
    }

    @Override
    public void onFailure(int code, String reason) {
        AppHelpers.error("%s::notifyLocalOppositeData fail code:%d message:%s", "GroupOppositeController", code, reason);
    }
}
