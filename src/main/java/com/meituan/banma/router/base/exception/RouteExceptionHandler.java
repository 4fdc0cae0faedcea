/*
 * Contract for handling a failed route, given its context, error code, target and extra text.
 */
package com.meituan.banma.router.base.exception;

import android.content.Context;

/**
 * errorcode的方法模版
 */
public interface RouteExceptionHandler {

     void handleException(Context context, int code, String target, String extra);

}
