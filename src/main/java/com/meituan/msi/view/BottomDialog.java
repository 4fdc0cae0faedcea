/*
 * Shows a bottom-anchored dialog for an Activity. Before showing, it sizes itself to the width of
 * the window's visible display frame. It shows only while that Activity is not finishing, and
 * exceptions from show or dismiss are logged instead of thrown.
 */
package com.meituan.msi.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.msi.log.MsiLog;
import com.meituan.msi.runtime.MsiDialogStyles;
import com.meituan.msi.util.ErrorFormatter;

public class BottomDialog extends Dialog {
    /**
     * Owning Activity; show() checks it so a finishing Activity never gets a dialog.
     */
    public final Activity activity;

    public BottomDialog(Activity activity) {
        super(activity, MsiDialogStyles.MSIBackgroundSelectedDialog);
        this.activity = activity;
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            MsiLog.error(ErrorFormatter.format(ex, "dialog"));
        }
    }

    @Override
    public final void show() {
        // Layout params are applied before super.show(), so the first layout already uses them,
        // even if the Activity check then skips showing.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            ViewGroup layout = ((ViewGroup) this.getWindow().getDecorView());

            Rect rect = new Rect();
            // Width comes from the visible frame; for example, left 0 and right 1080 give a width
            // of 1080 px.
            layout.getWindowVisibleDisplayFrame(rect);
            // 设置dialog宽度充满屏幕
            params.width = rect.right - rect.left;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }

        try {
            if (activity != null && !activity.isFinishing()) {
                super.show();
            }
        }catch (Exception e){
            MsiLog.error(ErrorFormatter.format(e, "dialog"));
        }
    }
}
