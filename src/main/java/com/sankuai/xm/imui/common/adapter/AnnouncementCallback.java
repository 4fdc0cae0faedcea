package com.sankuai.xm.imui.common.adapter;

/**
 * Hears a group's announcement from the group service (GroupAnnouncementManager.getAnnouncement); no line of this
 * app implements it.
 */
public interface AnnouncementCallback {
}
