/*
 * Route handler that runs a CSI request carried in the route data. It reports route success as
 * soon as the request is dispatched, before Csi.invoke answers, and the invoke result is only
 * logged.
 */
package com.meituan.banma.router.base.handlers;

import android.content.Context;

import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.Csi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.router.base.OnRouteListener;
import com.meituan.banma.router.base.protocol.ProtocolDataBean;
import com.meituan.banma.router.base.ui.RouteHandler;

public class DynCsiHandler implements RouteHandler<CsiRequest> {

    public static final String TAG = "DynCsiHandler";

    @Override
    public void execJump(Context context, ProtocolDataBean<CsiRequest> protocolDataBean,final OnRouteListener onRouteListener) {
        // A missing bean or request fails the route with 400; the listener itself is dereferenced
        // here, so it must not be null.
        if (protocolDataBean == null || protocolDataBean.getData() == null){
            onRouteListener.onError("缺少关键参数", 400);
            return;
        }

        final CsiRequest csiRequest = protocolDataBean.getData();

        // Success here only means the request was handed over; a later onFail never reaches the
        // route listener.
        onRouteListener.onSuccess(csiRequest.toString());
        Csi.invoke(csiRequest, new Callback() {
            @Override
            public void onSuccess(@Nullable Object o) {

                // Null results and results that fail to serialise are both logged as an empty
                // string.
                String dataStr = "";
                if(o != null){
                    try {
                        dataStr = JsonUtils.toJson(o);
                    }catch (BmJsonException e){
                        // 序列化失败时记录空数据
                    }
                }

                LogUtils.d(TAG, csiRequest.name + " onSuccess! data=" + dataStr);
            }

            @Override
            public void onFail(CsiError csiError) {
                LogUtils.d(TAG, csiRequest.name + " onFail! error=" + csiError);
            }
        });
    }

    @Override
    public Class<?> getDataClass() {
        // Tells the protocol layer to build a CsiRequest from the route data by JSON conversion.
        return CsiRequest.class;
    }

}
