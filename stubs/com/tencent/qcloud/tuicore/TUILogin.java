package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat/call SDK's login (the SDK and its service are not here): every sign-in is refused, so
 * no user ever signs in to it.
 */
public final class TUILogin {
    private static final List<TUILoginListener> listeners = new CopyOnWriteArrayList<>();

    private TUILogin() {
    }

    public static boolean isUserLogined() {
        return false;
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        TUICore.setContext(context);
        if (callback != null) {
            callback.onError(-1, "no chat/call service in this build");
        }
    }

    public static void logout(TUICallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void addLoginListener(TUILoginListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeLoginListener(TUILoginListener listener) {
        listeners.remove(listener);
    }
}
