/*
 * Static helpers that forward toast requests to BmToast; the Context is used only to resolve a
 * string resource id.
 */
package com.meituan.banma.base.common.utils;

import android.content.Context;

import androidx.annotation.StringRes;

public class ToastUtil {

    public static void show(final Context context, final String msg, final boolean lengthLong) {
        // Gravity 0 is passed on as the default for the three-argument form.
        show(context, msg, lengthLong, 0);
    }

    public static void showToast(final String msg) {
        BmToast.show(msg, false);
    }

    public static void show(final Context context, final String msg, final boolean lengthLong, final int gravity) {
        BmToast.show(msg, lengthLong, gravity);
    }

    public static void show(final Context context, @StringRes final int resId, final boolean lengthLong) {
        // The resource is turned into text here, then takes the same path as a plain message.
        show(context, context.getString(resId), lengthLong);
    }

}
