/*
 * Key listener that dismisses the holder's dialog on the back key and consumes every key event, so
 * no key reaches the windows below the dialog.
 */
package com.meituan.msi.api.wifi;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class WifiDialogKeyListener implements DialogInterface.OnKeyListener {
    public final MSIWifiImplement.WifiDialogHolder holder;

    public WifiDialogKeyListener(MSIWifiImplement.WifiDialogHolder holder) {
        this.holder = holder;
    }

    /**
     * 如果按下的是back按钮，关闭弹窗
     */
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Keys other than back are swallowed without any action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            holder.dismiss();
        }
        // true: 不再将事件分发给父窗口栈
        return true;
    }
}
