/*
 * Confirm-button handler for the business pre-check fragment. It marks the fragment as requesting
 * and validates every input. For valid input it either reuses the stored pre-check result or
 * starts a new pre-check. The status event is sent whether or not validation passes.
 */
package com.meituan.passport.oversea.login.fragment;

import android.view.View;

import com.meituan.passport.oversea.countdown.AgainCountDownBean;
import com.meituan.passport.oversea.countdown.AgainCountDownCache;
import com.meituan.passport.oversea.utils.AnalyticsReporter;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class BusinessConfirmClickListener implements View.OnClickListener {
    public final BusinessPreCheckFragment fragment;

    public BusinessConfirmClickListener(BusinessPreCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Once set, the flag makes BusinessInputChangeListener recheck each later edit, and it
        // stays set after the first click.
        if (!fragment.isRequesting) {
            fragment.isRequesting = true;
        }

        if (fragment.inputChecker.validateAll()) {
            String userName = fragment.emailInput.getText();
            long timestamp = System.currentTimeMillis();
            AgainCountDownBean cache = new AgainCountDownBean();
            cache.email = userName;
            cache.userTicket = "";
            cache.sendTime = timestamp;
            cache.isSignUp = false;
            cache.isNormal = false;
            cache.hasPassword = false;
            // When the cache reports a block for this email, the result stored under the pre-check
            // key drives navigation instead of a new request.
            if (AgainCountDownCache.isPreCheckBlocked(cache)) {
                cache = AgainCountDownCache.get("passport_oversea_pre_check_count_down_key");
                fragment.navigateNext(cache);
            } else {
                fragment.requestPreCheck("", "");
            }
        }

        AnalyticsReporter.getInstance().trackStatus(fragment.getActivity(), 1);
    }
}
