/*
 * Default reaction to a failed route: picks a toast text by error code, shows it unless the code
 * is 301, and always logs the code with the route URL.
 */
package com.meituan.banma.router.base.exception;

import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ToastUtil;

/**
 * router 模块中路由执行失败的集中处理类
 */
public class BaseExceptionHandler implements RouteExceptionHandler {

    private static final String TAG = "BaseExceptionHandler";

    @Override
    public void handleException(Context context, int routeLevel, String target, String url) {

        String errorToast;
        boolean showToast = true;

        // 103, 104 and 404 ask the user to upgrade, 301 shows nothing, and any other code, such as
        // 105, 108 or 110, gets the busy message.
        switch (routeLevel) {
            case 103:
            case 104:
                errorToast = "出错了，请升级到最新版本";
                break;
            case 301:
                //不提示
                showToast = false;
                errorToast = "";
                break;
            case 404:
                errorToast = "出错了，请升级到最新版本";
                break;
            default:
                errorToast = "系统繁忙，请稍后重试";

        }

        if (showToast) {
            ToastUtil.show(context, errorToast, false);
        }

        String logMsg = "跳转route协议执行失败：";
        logMsg += (routeLevel + "\n" + "协议内容：" + url);

        LogUtils.e(TAG, logMsg);

    }

}
