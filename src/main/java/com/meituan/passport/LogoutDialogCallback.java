/*
 * SuccessCallback that holds the fragment manager, code and flag a passive-logout dialog needs,
 * and shows that dialog once a logout reports success.
 */
package com.meituan.passport;

import androidx.fragment.app.FragmentManager;

import com.meituan.passport.api.SuccessCallback;

/**
 * 用于异步负反馈登出的退出Dialog回调接口
 */
public final class LogoutDialogCallback implements SuccessCallback {

    public final LogoutDialogHelper owner;

    public final FragmentManager fragmentManager;

    public final int logoutCode;

    public final boolean forceFlag;

    public LogoutDialogCallback(
            LogoutDialogHelper owner,
            FragmentManager fm,
            int code,
            boolean forceFlag) {
        super();
        this.owner = owner;
        this.fragmentManager = fm;
        this.logoutCode = code;
        this.forceFlag = forceFlag;
    }

    @Override
    public void onSuccess() {
        // Resolves to the static three-argument showLogoutDialog, so the owner instance is not
        // used, and a dialog appears only for codes 401 to 405.
        owner.showLogoutDialog(this.fragmentManager, this.logoutCode, this.forceFlag);
    }


}
