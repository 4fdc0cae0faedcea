package com.tencent.qcloud.tuikit.callkit;

import android.content.Context;

import com.tencent.cloud.tuikit.engine.call.TUICallDefine;
import com.tencent.cloud.tuikit.engine.call.TUICallEngine;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean;

/**
 * Stand-in for the call kit's entry (its call service is outside the app): a call needs a signed-in call user; it
 * rings the user that the user data names (its userId) through the engine, and fails while another call is under
 * way.
 */
public final class TUICallkit {
    private static TUICallkit instance;
    private final Context context;

    private TUICallkit(Context context) {
        this.context = context;
    }

    public static synchronized TUICallkit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallkit(context);
        }
        return instance;
    }

    public void callsCD(TxUserDataBean userData, TUICallDefine.MediaType mediaType, TUICallDefine.CallParams params,
                        TUICommonDefine.Callback callback) {
        if (!TUILogin.isUserLogined()) {
            if (callback != null) {
                callback.onError(-1, "not logged in to the call service");
            }
        } else if (!TUICallEngine.createInstance(context).place(userData.getUserId(), mediaType, params.userData)) {
            if (callback != null) {
                callback.onError(-1, "another call is under way");
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }
}
