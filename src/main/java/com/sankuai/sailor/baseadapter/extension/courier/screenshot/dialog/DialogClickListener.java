package com.sankuai.sailor.baseadapter.extension.courier.screenshot.dialog;

import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;

public final class DialogClickListener implements View.OnClickListener {
    // 0: screenshot intercept dialog click (the call kit's merged video-layout click is cut: nothing creates it)
    public final int mode;

    public DialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    boolean shown = ScreenShotInterceptDialog.shown;
                    SailorUtils.logWarnWithTagCopy("ScreenShotInterceptDialog", "onclick");
                    return;
                }
            default:
                return;
        }
    }
}
