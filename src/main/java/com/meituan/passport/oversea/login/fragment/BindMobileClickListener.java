/*
 * Click handler for the bind-mobile confirm button. All of its state comes from the fragment
 * reached through the ClickHolder: source type, register flag, forceBind, user, credentials and
 * success tip. It records a click event and then takes one of two branches on forceBind.
 */
package com.meituan.passport.oversea.login.fragment;

import android.view.View;

import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.meituan.passport.oversea.utils.LoadingDialogUtil;
import com.meituan.passport.pojo.SavePasswordBean;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class BindMobileClickListener implements View.OnClickListener {
    public final BindMobilePhoneFragment.ClickHolder listener;

    public BindMobileClickListener(BindMobilePhoneFragment.ClickHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        // The click event is tracked on every click, before the branch, so both outcomes are
        // counted.
        AnalyticsReporter.getInstance().trackClickC(listener.fragment.sourceType, listener.fragment.isRegister);
        // With forceBind set, the click only calls b.hideKeyboard on the confirm button. Otherwise login
        // completes with type 4, and the success dialog with the save-password prompt is shown.
        if (listener.fragment.forceBind) {
            com.bumptech.glide.manager.b.hideKeyboard(listener.fragment.confirmButton);
        } else {
            UserCenter.getInstance(listener.fragment.getContext()).loginSuccess(listener.fragment.user, 4);
            // The bean bundles the username, password and register flag so the success dialog can
            // offer to store them.
            SavePasswordBean bean = new SavePasswordBean(listener.fragment.username, listener.fragment.password, listener.fragment.isRegister);
            LoadingDialogUtil.showSuccessAndSavePassword(listener.fragment.getFragmentManager(), listener.fragment.successTip, listener.fragment.getActivity(), bean);
        }
    }
}
