/*
 * Handles a force-bind mobile verify-code reply the way ForceBindMobileCallback does, except on
 * success: verifyId is left untouched and the force-bind countdown is saved with true. Errors are
 * shown and reported as bind-mobile apply failures through the fragment's static helpers. A passed
 * extra verification ends in onCodeSent with its request code and token.
 */
package com.meituan.passport.oversea.login.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.monitor.module.BindMobileApplyMonitor;
import com.meituan.passport.pojo.MobilePhoneVerifyCodeResult;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class ForceBindMobileMonitorCallback extends BaseApiCallback<MobilePhoneVerifyCodeResult> {
    public final MobilePhoneVerifyFragment fragment;

    public ForceBindMobileMonitorCallback(MobilePhoneVerifyFragment mobilePhoneVerifyFragment, FragmentActivity fragmentActivity, SceneInfo sceneInfo) {
        super(fragmentActivity, sceneInfo);
        this.fragment = mobilePhoneVerifyFragment;
    }

    @Override
    public final void showError(Call<MobilePhoneVerifyCodeResult> call, @Nullable ApiException apiException) {
        MobilePhoneVerifyFragment.showErrorMessage(this.fragment, apiException);
    }

    @Override
    public final void onApiFailure(Call<MobilePhoneVerifyCodeResult> call, @Nullable ApiException apiException) {
        super.onApiFailure(call, apiException);
        MobilePhoneVerifyFragment.reportBindMobileApplyError(this.fragment, apiException);
    }

    @Override
    public final void onSuccess(Response<MobilePhoneVerifyCodeResult> response) {
        boolean successful = response.isSuccessful();
        MobilePhoneVerifyFragment mobilePhoneVerifyFragment = this.fragment;
        if (successful && response.body() != null) {
            // This ensures the singleton exists, but createModule is static, so the monitor it
            // returns does not depend on this call.
            MonitorFactory.getInstance();
            ((BindMobileApplyMonitor) MonitorFactory.createModule("bind_mobile_apply")).reportSuccess();
            // The key is the same one ForceBindMobileCallback uses, but the flag is true, and any
            // verifyId from an earlier reply is kept.
            mobilePhoneVerifyFragment.saveCountDown("passport_oversea_phone_mobile_force_bind_count_down_key", true);
        } else {
            // An unsuccessful status or a null body ends here and is reported as emptyResponse.
            MobilePhoneVerifyFragment.reportBindMobileApplyError(mobilePhoneVerifyFragment, ApiException.emptyResponse());
        }
    }

    @Override
    public final void onYodaSuccess(@Nullable ApiException apiException, String str, String str2) {
        this.fragment.onCodeSent(str, str2);
    }
}
