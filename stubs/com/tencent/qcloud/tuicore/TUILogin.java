package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.sankuai.xm.login.ImServerStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat/call SDK's login (the SDK and its service are not here): a user signs in with the userSig
 * that the app's back end (its stand-in, ImServerStandIn) issued for that user id; any other sig is refused
 * (70001). The answer comes on the main thread, as the SDK's does.
 */
public final class TUILogin {
    private static final List<TUILoginListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile String loginUser;

    private TUILogin() {
    }

    public static boolean isUserLogined() {
        return loginUser != null;
    }

    public static String getLoginUser() {
        return loginUser;
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        TUICore.setContext(context);
        boolean known = ImServerStandIn.issued(userId, userSig);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (known) {
                loginUser = userId;
            }
            if (callback != null && known) {
                callback.onSuccess();
            } else if (callback != null) {
                callback.onError(70001, "userSig is not valid for " + userId);
            }
        });
    }

    public static void logout(TUICallback callback) {
        loginUser = null;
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
