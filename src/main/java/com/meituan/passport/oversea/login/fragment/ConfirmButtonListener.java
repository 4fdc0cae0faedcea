/*
 * Group-state listener that restyles its confirm button as enabled or disabled on each group state
 * change. PreCheckFragment attaches it to the email input's group.
 */
package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.view.ItemGroup;
import com.meituan.passport.oversea.view.PassportConfirmButton;

public final class ConfirmButtonListener implements ItemGroup.OnGroupStateListener {
    public final PassportConfirmButton confirmButton;

    public ConfirmButtonListener(PassportConfirmButton confirmButton) {
        this.confirmButton = confirmButton;
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        confirmButton.applyStyle(enabled);
    }
}
