/*
 * Stateless consumer that calls onCreate on each group lifecycle listener handed to it, letting
 * one instance serve a whole listener collection.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.GroupLifecycleListener;

public final class GroupCreateNotifier
        implements CollectionUtils2.ObjectConsumer<GroupLifecycleListener> {
    public GroupCreateNotifier() {
        super();
    }

    @Override
    public void accept(GroupLifecycleListener listener) {
        listener.onCreate();
    }
}
