/*
 * Consumer that tells each group action listener handed to it that its action has finished; it
 * keeps no state, so one instance serves any number of listeners.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.GroupActionListener;

public final class GroupEventNotifier
        implements CollectionUtils2.ObjectConsumer<GroupActionListener> {

    public GroupEventNotifier(long groupId) {
        super();
    }

    @Override
    public void accept(GroupActionListener listener) {
        listener.onFinished();
    }
}
