package com.sankuai.sailor.helmet.view;

import android.view.KeyEvent;
import android.view.View;

import com.tencent.qcloud.tuikit.callkit.view.component.inviteuser.InviteUserButton;

/**
 * type decides the target cast: 0 expects a HelmetInfoActivity and retries the connection with
 * 10001, and any other value expects an InviteUserButton.
 */
public final class RetryOrInviteClickListener implements View.OnClickListener {
    public final int type;
    public final KeyEvent.Callback target;

    public RetryOrInviteClickListener(KeyEvent.Callback callback, int i) {
        this.type = i;
        this.target = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i;
        KeyEvent.Callback callback = this.target;
        switch (this.type) {
            case 0:
                i = HelmetInfoActivity.INITIAL_STATE;
                ((HelmetInfoActivity) callback).startConnect(10001);
                return;
            default:
                InviteUserButton.a((InviteUserButton) callback, view);
                return;
        }
    }
}
