/*
 * Starts a YODA verification on a given activity and can apply a business UI theme to it.
 * setStyleRes has to run before startConfirm, because startConfirm only reads the stored UiConfig.
 * Any exception while starting is swallowed, so the caller gets no error and its listener may
 * never be called.
 */
package com.meituan.passport.oversea.handler;

import androidx.annotation.StyleRes;
import androidx.fragment.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.UiConfig;

/**
 * 封装YODA验证的启动及UI配置。
 */
public final class YodaConfirmHelper {

    public UiConfig businessUIConfig;
    public final FragmentActivity activity;

    public YodaConfirmHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void setStyleRes(@StyleRes int businessUITheme) {
        // A zero theme id leaves any earlier UiConfig in place instead of clearing it.
        if (businessUITheme != 0) {
            UiConfig uiConfig = UiConfig.create();
            uiConfig.setStyleRes(businessUITheme);
            businessUIConfig = uiConfig;
        }
    }

    /**
     * 直接启动YODA验证，出现异常时静默忽略
     */
    public final void startConfirm(String requestCode, YodaResponseListener yodaCallback) {
        try {
            YodaConfirm yodaConfirm = YodaConfirm.getInstance(activity, yodaCallback);
            UiConfig uiConfig = businessUIConfig;
            if (null != uiConfig) {
                yodaConfirm.registerBusinessUIConfig(uiConfig);
            }
            yodaConfirm.startConfirm(requestCode);
        } catch (Exception ignore) {
        }
    }

}
