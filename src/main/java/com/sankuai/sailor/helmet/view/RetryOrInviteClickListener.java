/*
 * Click handler keyed by an int type: type 0 asks the HelmetInfoActivity held as the target to
 * start connecting with code 10001, and every other type throws.
 */
package com.sankuai.sailor.helmet.view;

import android.view.KeyEvent;
import android.view.View;


public final class RetryOrInviteClickListener implements View.OnClickListener {
    public final int type;
    public final KeyEvent.Callback target;

    public RetryOrInviteClickListener(KeyEvent.Callback callback, int type) {
        this.type = type;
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
                // The call kit's own branch of this merged listener: the kit is outside the build.
                throw new IllegalStateException("call kit click outside the build");
        }
    }
}
