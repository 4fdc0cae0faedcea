/*
 * Consumer that logs each group opposite listener with the batch size and then hands it the
 * received opposites. Every listener in one pass gets the same list reference.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.util.CollectionUtils2;

import java.util.List;

public final class GroupOppositeReceiveNotifier implements CollectionUtils2.ObjectConsumer<GroupOppositeController.OnGroupOppositeChangeListener> {

    public final List opposites;

    public GroupOppositeReceiveNotifier(List opposites) {
        this.opposites = opposites;
    }

    @Override
    public void accept(GroupOppositeController.OnGroupOppositeChangeListener listener) {
        AppHelpers.info("%s::notifyReceiveOppositeInfo  listener:%s size:%d", "GroupOppositeController", listener, opposites.size());
        listener.onReceiveOppositeInfo(opposites);
    }
}
