package com.sankuai.sailor.baseadapter.extension.courier.screenshot.dialog;

import android.view.View;

import com.dianping.codelog.Utils.SailorUtils;
import com.tencent.qcloud.tuikit.callkit.view.component.videolayout.SingleCallVideoLayout;

public final class DialogClickListener implements View.OnClickListener {
    // 0: screenshot intercept dialog click, otherwise handled by the call video layout
    public final int mode;

    public DialogClickListener(int i) {
        this.mode = i;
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
                SingleCallVideoLayout.c(view);
                return;
        }
    }
}
