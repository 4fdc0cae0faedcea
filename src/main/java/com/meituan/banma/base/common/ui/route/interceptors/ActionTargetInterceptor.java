/*
 * Checks that a route protocol's path matches the action type expected at the interceptor position
 * linkerIndex. Positions 2 to 6 and 8 each map to a list holding one allowed path ("h5", "dialog",
 * "toast", "float", "notification", "api"); a path outside that list gives error 404. Every other
 * position, including 7, passes without a check.
 */
package com.meituan.banma.base.common.ui.route.interceptors;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.protocol.ProtocolInterceptor;
import com.meituan.banma.router.base.protocol.ProtocolInterceptorCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 验证路由跳转协议的path与拦截序号对应的类型是否匹配，如果匹配表示校验通过
 */
public class ActionTargetInterceptor implements ProtocolInterceptor {

    private static final String TAG = "ActionTargetInterceptor";

    static ArrayList<String> h5Pathes = new ArrayList<>(Arrays.asList(
            "h5"));

    static ArrayList<String> dialogPathes = new ArrayList<>(Arrays.asList(
            "dialog"));

    static ArrayList<String> toastPathes = new ArrayList<>(Arrays.asList(
            "toast"));

    static ArrayList<String> floatPathes = new ArrayList<>(Arrays.asList(
            "float"));

    static ArrayList<String> notifyPathes = new ArrayList<>(Arrays.asList(
            "notification"));

    static ArrayList<String> apiPathes = new ArrayList<>(Arrays.asList(
            "api"));

    /**
     * Matching uses List.contains, so it is exact and case-sensitive, and a null target fails with
     * 404.
     */
    private void checkPath(ArrayList<String> pathes, String target, ProtocolInterceptorCallback callback) {
        if (pathes.contains(target)) {
            callback.onSuccess();
        } else {
            callback.onError(404);
        }
    }

    @Override
    public void intercept(int linkerIndex, ProtocolDataBean<Map<String, String>> rawProtocol, ProtocolInterceptorCallback callback) {
        LogUtils.d(TAG, "checking protocol " + rawProtocol.toString());
        String target = rawProtocol.getPath();
        // Example: linkerIndex 3 with path "toast" fails with 404, while linkerIndex 7 with the
        // same path passes.
        switch (linkerIndex) {
            case 2:
                checkPath(h5Pathes, target, callback);
                break;
            case 3:
                checkPath(dialogPathes, target, callback);
                break;
            case 4:
                checkPath(toastPathes, target, callback);
                break;
            case 5:
                checkPath(floatPathes, target, callback);
                break;
            case 6:
                checkPath(notifyPathes, target, callback);
                break;
            case 8:
                checkPath(apiPathes, target, callback);
                break;
            default:
                // Positions without a mapped list accept any path.
                callback.onSuccess();
        }
    }
}
