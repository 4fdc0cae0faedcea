/*
 * Sets an activity window's soft input mode from the sailorAndroidSoftInputMode query parameter of
 * the intent's data Uri. Nothing changes when the activity is not alive, or when the intent, its
 * data Uri or the parameter is missing. Everything runs inside a catch, so failures are logged and
 * not thrown to the caller.
 */
package com.sankuai.sailor.baseadapter.commons.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.passport.oversea.utils.ActivityUtils2;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;

public final class SoftInputHelper {

    public static void applySoftInputMode(SailorMPActivity activity, Intent intent) {
        try {
            if (!ActivityUtils2.isActivityAlive(activity)) {
                return;
            }
            if (intent == null) {
                return;
            }
            final Uri dataSource = intent.getData();
            if (dataSource == null) {
                return;
            }
            final String softInputMode = dataSource.getQueryParameter("sailorAndroidSoftInputMode");
            if (softInputMode == null) {
                return;
            }
            // Only these four exact names change the window. For example,
            // sailorAndroidSoftInputMode=adjustResize selects SOFT_INPUT_ADJUST_RESIZE, while any
            // other value, including a different letter case, is ignored.
            switch (softInputMode) {
                case "adjustNothing":
                    activity
                            .getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    break;
                case "adjustPan":
                    activity
                            .getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    break;
                case "adjustResize":
                    activity
                            .getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    break;
                case "adjustUnspecified":
                    activity
                            .getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
                    break;
                default:
                    break;
            }
        } catch (Throwable throwable) {
            // Catching Throwable also covers errors raised by getWindow or setSoftInputMode.
            SailorUtils.logWarnThrowable("SailorMPUtils::setSoftInputModeIfNeeded error.", throwable);
        }
    }
}
