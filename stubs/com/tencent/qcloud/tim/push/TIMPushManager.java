package com.tencent.qcloud.tim.push;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK (its push service is outside the app): it keeps the listeners, the channel choice, the
 * third-party push token set with the experimental "setPushToken" and the registration; other experimental calls
 * fail.
 */
public final class TIMPushManager {
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private final List<TIMPushListener> listeners = new CopyOnWriteArrayList<>();
    private boolean fcmOnly;
    private String pushToken;
    private int registeredAppId;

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
        registeredAppId = sdkAppId;
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void callExperimentalAPI(String api, Object param, TIMPushCallback<Object> callback) {
        if ("setPushToken".equals(api)) {
            pushToken = String.valueOf(param);
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (callback != null) {
            callback.onError(-1, "no push service in this build: " + api, null);
        }
    }
}
