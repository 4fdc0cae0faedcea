/*
 * Handles the reply to a force-bind mobile verify-code request for MobilePhoneVerifyFragment.
 * Errors go to the fragment's showErrorMessage and reportBindMobileApplyError helpers. A
 * successful reply with a body stores its changeMobileTicket as verifyId, reports success to the
 * bind_mobile_apply monitor and saves the force-bind countdown with false. A passed extra
 * verification hands its request code and token to onCodeSent.
 */
package com.meituan.passport.oversea.login.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.oversea.monitor.MonitorFactory;
import com.meituan.passport.oversea.api.BaseApiCallback;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.monitor.module.BindMobileApplyMonitor;
import com.meituan.passport.pojo.MobilePhoneVerifyCodeResult;
import com.meituan.passport.pojo.SceneInfo;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class ForceBindMobileCallback extends BaseApiCallback<MobilePhoneVerifyCodeResult> {
    public final MobilePhoneVerifyFragment fragment;

    public ForceBindMobileCallback(MobilePhoneVerifyFragment mobilePhoneVerifyFragment, FragmentActivity fragmentActivity, SceneInfo sceneInfo) {
        super(fragmentActivity, sceneInfo);
        this.fragment = mobilePhoneVerifyFragment;
    }

    @Override
    public final void showError(Call<MobilePhoneVerifyCodeResult> call, @Nullable ApiException apiException) {
        MobilePhoneVerifyFragment.showErrorMessage(this.fragment, apiException);
    }

    @Override
    public final void onApiFailure(Call<MobilePhoneVerifyCodeResult> call, @Nullable ApiException apiException) {
        // The base failure handling comes first, then the bind-mobile apply error is reported with
        // the same apiException, which may be null.
        super.onApiFailure(call, apiException);
        MobilePhoneVerifyFragment.reportBindMobileApplyError(this.fragment, apiException);
    }

    @Override
    public final void onSuccess(Response<MobilePhoneVerifyCodeResult> response) {
        boolean successful = response.isSuccessful();
        MobilePhoneVerifyFragment mobilePhoneVerifyFragment = this.fragment;
        // A successful status with a null body counts as failure and is reported with ApiException.emptyResponse() rather
        // than a server ApiException.
        if (successful && response.body() != null) {
            // Unlike the change-mobile path, the ticket is stored without an emptiness check, so a
            // null or empty changeMobileTicket still counts as success.
            mobilePhoneVerifyFragment.verifyId = response.body().changeMobileTicket;
            ((BindMobileApplyMonitor) MonitorFactory.getInstance().createModule("bind_mobile_apply")).reportSuccess();
            // This uses the force-bind countdown key with false, while
            // ForceBindMobileMonitorCallback passes true for the same key.
            mobilePhoneVerifyFragment.saveCountDown("passport_oversea_phone_mobile_force_bind_count_down_key", false);
        } else {
            MobilePhoneVerifyFragment.reportBindMobileApplyError(mobilePhoneVerifyFragment, ApiException.emptyResponse());
        }
    }

    @Override
    public final void onYodaSuccess(@Nullable ApiException apiException, String str, String str2) {
        this.fragment.onCodeSent(str, str2);
    }
}
