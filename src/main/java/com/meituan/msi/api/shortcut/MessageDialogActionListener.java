/*
 * Click handler for the dialog's action button. It reports the click to AopHelper, then passes the
 * dialog to the callback's dismissNotice method if a callback was supplied.
 */
package com.meituan.msi.api.shortcut;

import android.view.View;

import com.facebook.react.uimanager.h0;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class MessageDialogActionListener implements View.OnClickListener {

    public MessageDialogActionListener(final ShortCutMessageDialog dialog, final h0 callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
        // With a null callback, the click is only reported to AopHelper and nothing else happens.
        if (callback != null) {
            callback.dismissNotice(dialog);
        }
    }

    public final ShortCutMessageDialog dialog;

    public final h0 callback;
}
