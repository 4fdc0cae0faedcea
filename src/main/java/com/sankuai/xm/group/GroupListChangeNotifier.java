/*
 * Stateless consumer that calls onChanged on each group change listener handed to it, letting one
 * instance serve a whole listener collection.
 */
package com.sankuai.xm.group;

import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.imui.controller.group.GroupChangeListener;

public final class GroupListChangeNotifier
        implements CollectionUtils2.ObjectConsumer<GroupChangeListener> {
    public GroupListChangeNotifier() {
        super();
    }

    @Override
    public void accept(GroupChangeListener listener) {
        listener.onChanged();
    }
}
