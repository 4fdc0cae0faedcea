package com.meituan.banma.router.base.ui;

import android.content.Context;

import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;

/**
 * 跳转协议执行器
 */

public interface RouteHandler<T> {
    //执行协议
    void execJump(Context context, ProtocolDataBean<T> dataBean, OnRouteListener listener);

    //协议要到达页面所需传的数据
    Class<?> getDataClass();
}
