/*
 * Consumer that stores one group id at construction and passes that same id to onGroupEvent of
 * every listener it is applied to.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.GroupIdListener;

public final class GroupIdBinder
        implements CollectionUtils2.ObjectConsumer<GroupIdListener> {
    private final long groupId;

    public GroupIdBinder(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void accept(GroupIdListener listener) {
        listener.onGroupEvent(this.groupId);
    }
}
