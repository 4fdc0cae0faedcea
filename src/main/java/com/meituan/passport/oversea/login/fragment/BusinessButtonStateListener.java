/*
 * Group-state listener that restyles the business pre-check fragment's confirm button each time
 * the item group reports its inputs valid or invalid.
 */
package com.meituan.passport.oversea.login.fragment;

import com.meituan.passport.oversea.view.ItemGroup;

public final class BusinessButtonStateListener implements ItemGroup.OnGroupStateListener {
    public final BusinessPreCheckFragment fragment;

    public BusinessButtonStateListener(BusinessPreCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateChanged(boolean isValid) {
        fragment.confirmButton.applyStyle(isValid);
    }
}
