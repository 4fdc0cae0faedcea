/*
 * Handles a click by leaving the current flow and reopening the bind-mobile page with the
 * fragment's login state. It pops two back-stack entries, copies the ticket, user, register
 * status, scene, email and password into LoginParams, and marks the bundle as coming from the
 * mobile-occupied dialog.
 */
package com.meituan.passport.oversea.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.oversea.login.LoginPage;
import com.meituan.passport.oversea.login.LoginParams;
import com.sankuai.meituan.navigation.NavControllerLookup;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class MobileOccupiedClickListener implements View.OnClickListener {
    public final MobilePhoneVerifyFragment fragment;

    public MobileOccupiedClickListener(MobilePhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The click hook runs before any navigation.
        AopHelper.onViewClicked(view);
        MobilePhoneVerifyFragment mobilePhoneVerifyFragment = this.fragment;
        // Two pops in a row, each looked up from verificationInput, remove two destinations before
        // the new one is pushed.
        NavControllerLookup.findNavController(mobilePhoneVerifyFragment.verificationInput).popBackStack();
        NavControllerLookup.findNavController(mobilePhoneVerifyFragment.verificationInput).popBackStack();
        LoginParams loginParams = new LoginParams();
        loginParams.setTicket(mobilePhoneVerifyFragment.mobileToken);
        loginParams.setUser(mobilePhoneVerifyFragment.user);
        loginParams.setLoginStatus(mobilePhoneVerifyFragment.isRegister);
        loginParams.setLoginType(mobilePhoneVerifyFragment.scene);
        loginParams.setEmail(mobilePhoneVerifyFragment.userName);
        loginParams.setPassword(mobilePhoneVerifyFragment.password);
        Bundle bundle = loginParams.toBundle();
        // The flag is added after toBundle so the target page can tell this entry apart from
        // others.
        bundle.putBoolean("from_dialog_when_mobile_occupied", true);
        NavControllerLookup.findNavController(mobilePhoneVerifyFragment.verificationInput).navigate(LoginPage.BindMobilePhone.getPageId(), bundle);
    }
}
