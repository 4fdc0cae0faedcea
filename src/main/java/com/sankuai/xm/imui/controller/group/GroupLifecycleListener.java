package com.sankuai.xm.imui.controller.group;

/**
 * Told when a group is created or destroyed.
 */
public interface GroupLifecycleListener {
    void onCreate();

    void onDestroy();
}
