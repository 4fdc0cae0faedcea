/*
 * Consumer applied to each group opposite listener: it logs the listener and tells it that the
 * opposite config changed. It holds no state, so one instance can serve any number of listeners.
 */
package com.sankuai.xm.im.message.opposite;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.util.CollectionUtils2;

public final class GroupOppositeConfigNotifier implements CollectionUtils2.ObjectConsumer<GroupOppositeController.OnGroupOppositeChangeListener> {

    @Override
    public void accept(GroupOppositeController.OnGroupOppositeChangeListener listener) {
        AppHelpers.info("%s::notifyOppositeConfigChange listener:%s", "GroupOppositeController", listener);
        listener.onOppositeConfigChanged();
    }
}
