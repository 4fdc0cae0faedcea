/*
 * Reports the user info collected by collectUserInfo to the page's delegate as a success,
 * unchanged and whether or not anyone is signed in.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

class GetUserInfoCallback implements KnbJsPerformer.UserInfoCallback {
    private final IJSHandlerDelegate delegate;

    GetUserInfoCallback(IJSHandlerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onUserInfo(MTUserInfo mtUserInfo) {
        delegate.successCallback(mtUserInfo);
    }
}
