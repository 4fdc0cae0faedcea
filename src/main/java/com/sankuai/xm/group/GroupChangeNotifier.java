/*
 * Adapts a group data listener to the collection consumer interface, so a listener collection can
 * be walked with it, calling onChanged on each listener it is given.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.GroupDataListener;

public final class GroupChangeNotifier
        implements CollectionUtils2.ObjectConsumer<GroupDataListener> {
    public GroupChangeNotifier() {
        super();
    }

    @Override
    public void accept(GroupDataListener listener) {
        listener.onChanged();
    }
}
