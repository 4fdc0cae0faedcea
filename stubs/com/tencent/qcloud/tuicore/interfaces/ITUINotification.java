package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

/**
 * Stand-in for the chat/call SDK's event listener.
 */
public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
