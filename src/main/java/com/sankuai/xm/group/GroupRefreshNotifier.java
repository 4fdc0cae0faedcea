/*
 * Stateless consumer that calls onReset on each group data listener handed to it, letting one
 * instance serve a whole listener collection.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.GroupDataListener;

public final class GroupRefreshNotifier
        implements CollectionUtils2.ObjectConsumer<GroupDataListener> {
    public GroupRefreshNotifier() {
        super();
    }

    @Override
    public void accept(GroupDataListener listener) {
        listener.onReset();
    }
}
