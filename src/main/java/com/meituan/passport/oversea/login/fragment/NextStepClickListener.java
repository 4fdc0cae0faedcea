/*
 * Handles a next-step click by navigating to a pre-check page chosen by login type. Stored user
 * data is cleared first unless skipPrecheck is set.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.oversea.PassportStorage;
import com.meituan.passport.oversea.login.BaseVerifyCodeFragment;
import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class NextStepClickListener implements View.OnClickListener {
    public final MobilePhoneVerifyFragment fragment;
    /**
     * When this is true, stored user data is kept across the navigation.
     */
    public final boolean skipPrecheck;

    public NextStepClickListener(MobilePhoneVerifyFragment mobilePhoneVerifyFragment, boolean skipPrecheck) {
        this.fragment = mobilePhoneVerifyFragment;
        this.skipPrecheck = skipPrecheck;
    }

    @Override
    public final void onClick(View view) {
        LoginPage loginPage;
        AopHelper.onViewClicked(view);
        // Login type 1 selects BusinessPreCheck, and every other value, for example 0 or 2,
        // selects PreCheck.
        if (PassportSdkManager.getInstance().getLoginType() != 1) {
            loginPage = LoginPage.PreCheck;
        } else {
            loginPage = LoginPage.BusinessPreCheck;
        }
        LoginPage loginPage2 = loginPage;
        boolean z = this.skipPrecheck;
        // The fragment is held as BaseVerifyCodeFragment to reach verificationInput, the view used
        // to look up the nav controller.
        BaseVerifyCodeFragment baseVerifyCodeFragment = this.fragment;
        // Without skipPrecheck, PassportStorage.clearUserData() runs before navigating; both branches then
        // pass an empty Bundle.
        if (!z) {
            // Clearing runs before navigate, so storage is already empty when the pre-check page
            // opens.
            PassportStorage.clearUserData();
            NavControllerLookup.findNavController(baseVerifyCodeFragment.verificationInput).navigate(loginPage2.getPageId(), new Bundle());
        } else {
            NavControllerLookup.findNavController(baseVerifyCodeFragment.verificationInput).navigate(loginPage2.getPageId(), new Bundle());
        }
    }
}
