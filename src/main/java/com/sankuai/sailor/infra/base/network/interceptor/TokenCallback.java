/*
 * Receives a generated token and caches it in AlvotiaInterceptor.token.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.text.TextUtils;

public final class TokenCallback {
    public void onTokenGenerated(Object o) {
        // The cast fails for a non-string value, and a null or empty result keeps the previous
        // token.
        String result = (String) o;
        if (TextUtils.isEmpty(result)) {
            com.dianping.codelog.Utils.SLLogger.warnFormat("AlvotiaInterceptorTag", "Alvotia generateToken return null, thread:" + Thread.currentThread().getName());
            return;
        }
        AlvotiaInterceptor.token = result;
    }
}
