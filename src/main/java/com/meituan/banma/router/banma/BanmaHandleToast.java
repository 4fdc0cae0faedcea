/*
 * Route handler that shows the content entry of the protocol's data map as a toast. It reports
 * error 400 to the listener when the entry is missing or handling throws. getDataClass reports Map
 * as the data type.
 */
package com.meituan.banma.router.banma;

import android.content.Context;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ToastUtil;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;

import java.util.Map;

/**
 * description 路由弹出提示
 */
public class BanmaHandleToast<T extends Map> implements RouteHandler<T> {

    private static final String TAG = "BanmaHandleToastRoute";

    @Override
    public void execJump(Context context, ProtocolDataBean<T> protocolDataBean, OnRouteListener onRouteListener) {
        try {
            T data = protocolDataBean.getData();
            // A key that is present with a null value passes this check and then throws in
            // toString. The catch then reports the protocol target instead of the empty-content
            // message.
            if (data.containsKey("content")) {
                ToastUtil.show(context, data.get("content").toString(), true);
            } else {
                onRouteListener.onError("弹出提示异常，空内容", 400);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "跳转协议处理失败：" + e.getMessage() + "\n协议内容：" + protocolDataBean.getTarget());
            onRouteListener.onError(protocolDataBean.getTarget(), 400);
        }
    }

    @Override
    public Class<?> getDataClass() {
        return Map.class;
    }

}
