/*
 * Login callback that, on success, routes to the app's main page with clearTask=1 through the
 * application context; a failed login does nothing.
 */
package com.sankuai.sailor.homepage.api.impl;

import com.dianping.base.push.pushservice.ApplicationContextHolder;
import com.sankuai.sailor.baseadapter.commons.account.LoginCallback;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;
import com.sankuai.waimai.router.Router;

/**
 * @Description：登录成功之回调
 */
public final class LoginSuccessCallback implements LoginCallback {
    @Override
    public final void onSuccess(MTUserInfo mtUserInfo) {
        // The URI is AppUrls.scheme followed by "/main_page?clearTask=1", started from the
        // application context instead of any screen.
        Router.startUri(ApplicationContextHolder.getContext(), AppUrls.scheme + "/main_page?clearTask=1");
    }

    @Override
    public final void onFail(int errorCode, String msg) {

    }
}
