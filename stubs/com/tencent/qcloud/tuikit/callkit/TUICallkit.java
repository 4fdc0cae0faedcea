package com.tencent.qcloud.tuikit.callkit;

import android.content.Context;

import com.tencent.cloud.tuikit.engine.call.TUICallDefine;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuikit.callkit.bean.TxUserDataBean;

/**
 * Stand-in for the call kit's entry (its call service is outside the app): a call needs a signed-in call user,
 * and none signs in here (TUILogin refuses), so every call fails through the callback.
 */
public final class TUICallkit {
    private static TUICallkit instance;

    private TUICallkit() {
    }

    public static synchronized TUICallkit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallkit();
        }
        return instance;
    }

    public void callsCD(TxUserDataBean userData, TUICallDefine.MediaType mediaType, TUICallDefine.CallParams params,
                        TUICommonDefine.Callback callback) {
        if (callback != null && !TUILogin.isUserLogined()) {
            callback.onError(-1, "not logged in to the call service");
        }
    }
}
