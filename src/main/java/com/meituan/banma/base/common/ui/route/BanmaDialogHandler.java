/*
 * Routes a "dialog" protocol by showing a dynamic dialog, built from the route's DynDialogParams,
 * on whichever activity ActivityPath reports as current.
 */
package com.meituan.banma.base.common.ui.route;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.meituan.banma.base.common.ui.ActivityPath;
import com.meituan.banma.base.common.ui.UiUtils;
import com.meituan.banma.base.common.ui.dialog.DynDialogUtils;
import com.meituan.banma.router.banma.DynDialogParams;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;

/**
 * 显示弹窗专用handler
 */
public class BanmaDialogHandler<T extends DynDialogParams> implements RouteHandler<T> {

    /**
     * 执行路由跳转的方法
     *
     * @param dataBean   路由协议数据
     * @param listener   执行结果回调监听器（未使用）
     */
    public void execJump(final Context context, final ProtocolDataBean<T> dataBean, final OnRouteListener listener) {
        DynDialogParams data = dataBean.getData();

        AppCompatActivity activity = ActivityPath.getCurrentActivity();
        // When there is no available current activity the dialog is silently skipped and nothing
        // else happens.
        if (UiUtils.checkActivityAvailable(activity)) {
            DynDialogUtils.show(activity, data);
        }
    }

    public Class<?> getDataClass() {
        // Returns DynDialogParams.class whatever T is bound to.
        return DynDialogParams.class;
    }

}
