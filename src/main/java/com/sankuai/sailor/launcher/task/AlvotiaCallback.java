package com.sankuai.sailor.launcher.task;

import com.alvotia.Callback;
import com.sankuai.sailor.infra.base.network.interceptor.TokenCallback;

/**
 * Desc: Alvotia 请求 token 的回调，把结果转交给 TokenCallback
 */
public final class AlvotiaCallback implements Callback<String> {
    public final TokenCallback callback;

    /**
     * callback must be non-null, because onCompleted calls it without a check. AlvotiaHelper
     * builds a new instance for each token request.
     */
    public AlvotiaCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompleted(String s) {
        callback.onTokenGenerated(s);
    }
}
