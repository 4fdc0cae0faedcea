/*
 * Sends the page a success with no payload once the user center reports that logout has finished.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.dianping.titans.js.IJSHandlerDelegate;

class LogoutCallback implements com.meituan.passport.api.SuccessCallback {
    private final IJSHandlerDelegate delegate;

    LogoutCallback(IJSHandlerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess() {
        delegate.successCallback(null);
    }
}
