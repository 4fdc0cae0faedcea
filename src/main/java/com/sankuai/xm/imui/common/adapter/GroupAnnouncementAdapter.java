package com.sankuai.xm.imui.common.adapter;

/**
 * Shows a group's announcement for one app (GroupAnnouncementManager.registerAdapter); no line of this app
 * implements it.
 */
public interface GroupAnnouncementAdapter {
}
