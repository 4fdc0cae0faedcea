package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.module.MPModule;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Mach-Pro pages' "EventCenter" module: each page that uses it is told the app's native events
 * (login, logout, locale, waybill refresh ...), which the app's MachEventListener hands on here. A
 * page's instance delivers only the events its JS subscribed to.
 */
public class EventCenter extends MPModule {
    private static final Map<EventCenter, Boolean> pages = Collections.synchronizedMap(new WeakHashMap<>());

    public EventCenter(MPContext context) {
        super(context);
        pages.put(this, Boolean.TRUE);
    }

    public static void notifyEvent(String tag, MachMap data) {
        EventCenter[] modules;
        synchronized (pages) {
            modules = pages.keySet().toArray(new EventCenter[0]);
        }
        for (EventCenter module : modules) {
            MPInstance instance = module.getMachContext() == null ? null : module.getMachContext().getInstance();
            if (instance != null) {
                instance.sendEvent(tag, data);
            }
        }
    }
}
