/*
 * Button handler that only dismisses the dialog it receives, whichever button was pressed.
 */
package com.sankuai.sailor.homepage.view;

import android.content.DialogInterface;

/**
 * 受限弹窗“OK”按钮点击监听器
 */
public final class RestrictDialogDismissListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 关闭弹窗
        dialog.dismiss();

    }
}
