/*
 * Completes collectUserInfo: it stores the received one-id in unionIdV2, hands the filled info to
 * the waiting callback, and then asks the handler to unregister it so that later one-id changes do
 * not reach the callback again.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.sankuai.sailor.infra.contianer.knb.bean.MTUserInfo;

class OneIdCallback implements IOneIdCallback {

    private final MTUserInfo info;
    private final KnbJsPerformer.UserInfoCallback callback;
    private final OneIdHandler handler;

    OneIdCallback(MTUserInfo userInfo, KnbJsPerformer.UserInfoCallback callback, OneIdHandler oneIdHandler) {
        this.info = userInfo;
        this.callback = callback;
        this.handler = oneIdHandler;
    }

    @Override
    public void call(String oneId) {
        info.unionIdV2 = oneId;
        this.callback.onUserInfo(this.info);
        this.handler.unRegisterOneIdChangeListener(this);
    }
}
