package com.tencent.qcloud.tim.push;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK (its push service is outside the app): it keeps the listeners and the channel
 * choice; registration and experimental calls fail, as no push service answers.
 */
public final class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private final List<TIMPushListener> listeners = new CopyOnWriteArrayList<>();
    private boolean fcmOnly;

    private TIMPushManager() {
    }

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    public void addPushListener(TIMPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void forceUseFCMPushChannel(boolean enable) {
        fcmOnly = enable;
    }

    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback<Object> callback) {
        if (callback != null) {
            callback.onError(-1, "no push service in this build", null);
        }
    }

    public void callExperimentalAPI(String api, Object param, TIMPushCallback<Object> callback) {
        if (callback != null) {
            callback.onError(-1, "no push service in this build: " + api, null);
        }
    }
}
