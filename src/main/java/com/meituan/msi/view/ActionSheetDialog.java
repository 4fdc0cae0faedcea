/*
 * Shows a dialog pinned to the bottom of the screen and stretched to the full screen width, and
 * swallows any exception thrown while showing or dismissing it.
 */
package com.meituan.msi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msi.util.ScreenUtils;

public class ActionSheetDialog extends Dialog {
    protected ActionSheetDialog(Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception ignored) {

        }
        // Width and gravity are set after super.show(), and they are set even when show() threw.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        getContext();
        // 设置dialog宽度充满屏幕
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }
}
