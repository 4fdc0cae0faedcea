package com.sankuai.xm.imui.controller.group;

/**
 * Told the id of the group an event is about.
 */
public interface GroupIdListener {
    void onGroupEvent(long groupId);
}
