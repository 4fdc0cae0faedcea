/*
 * Checks whether an Activity can still be used for UI work, converts dp values to px or sp using
 * the density values held in AppInfo, and hides the soft keyboard for an EditText.
 */
package com.meituan.banma.base.common.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.banma.base.common.AppInfo;

public class UiUtils {

    /**
     * A null, finishing or destroyed activity counts as unavailable. Being static synchronized, it
     * locks on UiUtils.class, and checkAvailableBaseActivity re-enters that same lock.
     */
    synchronized public static boolean checkActivityAvailable(Activity activity) {
        boolean need = activity != null && !activity.isFinishing() && !checkActivityDestroyed(activity);
        return need;
    }

    /**
     * isDestroyed exists only from API level 17, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean checkActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    synchronized public static boolean checkAvailableBaseActivity(Activity activity) {
        boolean need = checkActivityAvailable(activity) && activity instanceof BaseActivity;
        return need;
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 2.0
        // and 10.3 dp give 21.1, stored as 21.
        return (int) (dpValue * AppInfo.density + 0.5f);
    }

    public static int dip2sp(float dpValue) {
        // Rounds twice, first to px and then to sp: density 2.0, scaledDensity 2.4 and 12 dp give
        // 24 px, then 10.0 + 0.5, stored as 10.
        return (int) (dip2px(dpValue) / AppInfo.scaledDensity + 0.5f);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
