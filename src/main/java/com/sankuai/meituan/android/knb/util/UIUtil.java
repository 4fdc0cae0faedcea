package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The web container's small UI helpers.
 */
public final class UIUtil {

    private UIUtil() {
    }

    public static void showShortToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
