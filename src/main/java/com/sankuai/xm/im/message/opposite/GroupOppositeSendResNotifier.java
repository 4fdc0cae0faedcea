/*
 * Consumer that forwards one send result, a status code and the opposites it covers, to each group
 * opposite listener, after logging the listener, the status and the list size.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.List;

public final class GroupOppositeSendResNotifier implements CollectionUtils2.ObjectConsumer<GroupOppositeController.OnGroupOppositeChangeListener> {

    /**
     * Passed to listeners unchanged; its meaning comes from whoever builds this notifier.
     */
    public final int status;

    public final List opposites;

    public GroupOppositeSendResNotifier(int status, List opposites) {
        this.status = status;
        this.opposites = opposites;
    }

    @Override
    public void accept(GroupOppositeController.OnGroupOppositeChangeListener listener) {
        AppHelpers.info("%s::notifySendOppositeRes listener:%s status:%d size:%d", "GroupOppositeController", listener, status, opposites.size());
        listener.onSendOppositeRes(status, opposites);
    }
}
