/*
 * Shows a snackbar from an activity or from a view, and shows nothing when the anchor is null or
 * the text is null or empty.
 */
package com.sankuai.titans.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public class SnackbarUtil {

    public static void showSnackbar(Activity context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // For example, a null activity or "" as the text returns before SnackbarBuilder is called.
        SnackbarBuilder.make(context, text, -1).show();
    }

    public static void showSnackbar(View view, String text) {
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }
        SnackbarBuilder.make(view, text, -1).show();
    }
}
