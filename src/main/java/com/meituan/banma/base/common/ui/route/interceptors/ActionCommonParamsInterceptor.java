/*
 * Checks that a route protocol carries the parameters its path needs and reports the result
 * through the callback. Known paths each name the keys that must have non-empty values; unknown
 * paths pass unchecked. Missing values give error 400, and any exception thrown while checking
 * gives error 110.
 */
package com.meituan.banma.base.common.ui.route.interceptors;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.banma.router.base.protocol.ProtocolInterceptorCallback;

import java.util.Map;

/**
 * 协议校验器
 * <p>
 * 检查不同的协议对应的参数是否符合要求
 */
public class ActionCommonParamsInterceptor implements ProtocolInterceptor {

    private static final String TAG = "ActionParamsInterceptor";

    @Override
    public void intercept(int linkerIndex, ProtocolDataBean<Map<String, String>> rawProtocol, ProtocolInterceptorCallback callback) {
        LogUtils.d(TAG, "checking protocol " + rawProtocol.toString());
        String target = rawProtocol.getPath();
        Map<String, String> data = rawProtocol.getData();
        // A null data map makes data.get throw, which lands in this catch and yields error 110
        // rather than 400.
        try {
            if ("h5".equals(target)) {
                intercept(callback, data, "url");
            } else if ("toast".equals(target)) {
                intercept(callback, data, "content");
            } else if ("dialog".equals(target)) {
                // Example: path "dialog" with data {content: "hi"} and no lButton fails with 400
                // because lButton is null.
                intercept(callback, data, "content", "lButton");
            } else if ("float".equals(target)) {
                intercept(callback, data, "content");
            } else if ("notification".equals(target)) {
                intercept(callback, data, "content");
            } else if ("api".equals(target)) {
                intercept(callback, data, "path", "uiHint");
            } else {
                // Paths not listed here need no parameters and succeed at once.
                callback.onSuccess();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "协议校验失败：" + e.getMessage() + "\n协议内容：" + rawProtocol.toString());
            callback.onError(110);
        }
    }

    private void intercept(ProtocolInterceptorCallback callback,
                                   Map<String, String> data,
                                   String... keys) {
        // Every call above passes at least one key, so this branch is only reached by a call with
        // no keys.
        if (keys.length == 0) { // if no params to be checked, pass
            callback.onSuccess();
            return;
        }

        for (String key : keys) {
            // Keys are checked in the order given and the first null or empty value stops the
            // loop, so onError is called at most once and onSuccess is not called after it.
            if (data.get(key) == null || TextUtils.isEmpty(data.get(key))) {
                callback.onError(400);
                return;
            }
        }
        callback.onSuccess();
    }
}
