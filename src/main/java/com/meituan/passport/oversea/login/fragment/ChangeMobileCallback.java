/*
 * Handles the reply to a change-mobile verify-code request and writes the results back into
 * MobilePhoneVerifyFragment. Errors are shown and reported through the fragment's static helpers.
 * A successful reply with a non-empty changeMobileTicket stores that value as verifyId, reports
 * success to the change_mobile_apply monitor and saves the bind countdown. A passed extra
 * verification hands its request code and token to onCodeSent.
 */
package com.meituan.passport.oversea.login.fragment;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.monitor.module.ChangeMobileApplyMonitor;
import com.meituan.passport.pojo.MobilePhoneVerifyCodeResult;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class ChangeMobileCallback extends BaseApiCallback<MobilePhoneVerifyCodeResult> {
    /**
     * Fragment that receives verifyId, the countdown and every error report from this callback.
     */
    public final MobilePhoneVerifyFragment fragment;

    public ChangeMobileCallback(MobilePhoneVerifyFragment mobilePhoneVerifyFragment, FragmentActivity fragmentActivity, SceneInfo sceneInfo) {
        super(fragmentActivity, sceneInfo);
        this.fragment = mobilePhoneVerifyFragment;
    }

    @Override
    public final void showError(Call<MobilePhoneVerifyCodeResult> call, @Nullable ApiException apiException) {
        MobilePhoneVerifyFragment.showErrorMessage(this.fragment, apiException);
    }

    @Override
    public final void onApiFailure(Call<MobilePhoneVerifyCodeResult> call, @Nullable ApiException apiException) {
        // The base failure handling runs first, then the change-mobile apply error is reported
        // with the same apiException, which may be null.
        super.onApiFailure(call, apiException);
        MobilePhoneVerifyFragment.reportChangeMobileApplyError(this.fragment, apiException);
    }

    @Override
    public final void onSuccess(Response<MobilePhoneVerifyCodeResult> response) {
        boolean successful = response.isSuccessful();
        MobilePhoneVerifyFragment mobilePhoneVerifyFragment = this.fragment;
        if (successful && response.body() != null) {
            String ticket = response.body().changeMobileTicket;
            // This is written before the emptiness check, so an empty or null ticket still
            // replaces any earlier verifyId.
            mobilePhoneVerifyFragment.verifyId = ticket;
            if (!TextUtils.isEmpty(ticket)) {
                ((ChangeMobileApplyMonitor) MonitorFactory.getInstance().createModule("change_mobile_apply")).reportSuccess();
                // Only a non-empty ticket reaches this line, and the return skips the
                // emptyResponse report below.
                mobilePhoneVerifyFragment.saveCountDown("passport_oversea_phone_mobile_bind_count_down_key", false);
                return;
            } else {
                // A usable response without a ticket is reported with ApiException.missingData(), kept apart from the
                // ApiException.emptyResponse() case below.
                MobilePhoneVerifyFragment.reportChangeMobileApplyError(mobilePhoneVerifyFragment, ApiException.missingData());
                return;
            }
        }
        // Reached when the status is unsuccessful or the body is null, for example a successful
        // status with no body.
        MobilePhoneVerifyFragment.reportChangeMobileApplyError(mobilePhoneVerifyFragment, ApiException.emptyResponse());
    }

    @Override
    public final void onYodaSuccess(@Nullable ApiException apiException, String requestCode, String token) {
        // The request code and token are forwarded to the fragment, and apiException is not read.
        this.fragment.onCodeSent(requestCode, token);
    }
}
