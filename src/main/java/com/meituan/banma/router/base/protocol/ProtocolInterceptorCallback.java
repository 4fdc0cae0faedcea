package com.meituan.banma.router.base.protocol;

/**
 * 跳转拦截器处理后的结果回调
 */
public interface ProtocolInterceptorCallback {

    //通过拦截
    void onSuccess();

    //拦截后异常
    void onError(int errorCode);
}
