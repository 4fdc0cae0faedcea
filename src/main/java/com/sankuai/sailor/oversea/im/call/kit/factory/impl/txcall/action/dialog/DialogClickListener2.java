package com.sankuai.sailor.oversea.im.call.kit.factory.impl.txcall.action.dialog;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // Taps on the alert card are consumed and ignored.
    }
}
