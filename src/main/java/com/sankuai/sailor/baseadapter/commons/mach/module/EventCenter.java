/*
 * Forwards a tag and its data to whatever MachEventListener ServiceLocator returns. The lookup is
 * repeated on every call, and with no listener registered the event is dropped.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import com.sankuai.sailor.baseadapter.commons.api.MachEventListener;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.waimai.machpro.base.MachMap;

/**
 * 事件中心
 */
public class EventCenter {
    /**
     * 通知
     */
    public static void notifyEvent(String tag, MachMap data) {
        MachEventListener machEventListener = (MachEventListener) ServiceLocator.getInstance().getService(MachEventListener.class);
        if (machEventListener != null) {
            machEventListener.onEvent(tag, data);
        }
    }
}
