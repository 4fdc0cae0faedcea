/*
 * Broadcasts named actions with JSON payloads to registered callbacks. It uses one process-wide
 * instance, held by the nested SingleTon class and created when that class is first loaded.
 */
package com.sankuai.titans.protocol.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishCenter {
    public static PublishCenter getInstance() {
        return SingleTon.sInstance;
    }

    private final List<ReceivedActionCallback> mCallbackList;

    /**
     * Each callback runs synchronously on the caller's thread, in registration order.
     */
    public void publish(String action, JSONObject data) {
        for (ReceivedActionCallback item : mCallbackList) {
            if (item == null) {
                continue;
            }
            item.onReceivedAction(action, data);
        }
    }

    /**
     * Null callbacks are ignored, and so are callbacks already in the list (compared with equals).
     * This way each callback is notified once per publish.
     */
    public void registerCallback(ReceivedActionCallback callback) {
        if (callback == null || mCallbackList.contains(callback)) {
            return;
        }
        mCallbackList.add(callback);
    }

    private PublishCenter() {
        mCallbackList = new ArrayList<>();
    }

    public interface ReceivedActionCallback {
        void onReceivedAction(String action, JSONObject data);
    }

    public static class SingleTon {
        private static final PublishCenter sInstance = new PublishCenter();

        private SingleTon() {}
    }
}
