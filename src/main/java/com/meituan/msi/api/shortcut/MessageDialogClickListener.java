/*
 * Click handler that only reports the clicked view to AopHelper. The dialog and callback passed to
 * its constructor are not stored.
 */
package com.meituan.msi.api.shortcut;

import android.view.View;

import com.facebook.react.uimanager.h0;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class MessageDialogClickListener implements View.OnClickListener {

    public MessageDialogClickListener(ShortCutMessageDialog dialog, h0 callback) {

    }

    @Override
    public final void onClick(View v) {
        AopHelper.onViewClicked(v);
    }
}
