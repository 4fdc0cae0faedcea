package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat/call SDK's service and event hub: it keeps the event listeners registered with it;
 * no SDK service is registered here, so service calls answer null.
 */
public final class TUICore {
    /** The app context, set by the first SDK call that is handed one. */
    static volatile Context context;
    private static final Map<String, List<ITUINotification>> listeners = new ConcurrentHashMap<>();

    private TUICore() {
    }

    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        return null;
    }

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        if (key == null || subKey == null || notification == null) {
            return;
        }
        List<ITUINotification> list = listeners.computeIfAbsent(key + "\u0000" + subKey, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(notification)) {
            list.add(notification);
        }
    }

    public static Context getContext() {
        return context;
    }

    static void setContext(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
