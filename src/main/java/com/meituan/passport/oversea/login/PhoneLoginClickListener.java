/*
 * Click handler that switches from the current screen to phone login, using the region code and
 * city id from PassportSdkManager.
 */
package com.meituan.passport.oversea.login;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class PhoneLoginClickListener implements View.OnClickListener {
    public final FragmentActivity activity;

    public PhoneLoginClickListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to AopHelper before phone login is started.
        AopHelper.onViewClicked(v);
        UserCenter.getInstance(activity).loginWithPhone(PassportSdkManager.getInstance().getRegionCode(), PassportSdkManager.getInstance().getCityId());
        // The current activity is finished right after the phone login call returns.
        activity.finish();
    }
}
