/*
 * When cat reporting is enabled, reports only calls whose proceed step throws: the exception is
 * turned into a NetError code and reported with zero download bytes and the elapsed milliseconds,
 * then rethrown so the caller still sees the failure. Successful responses are returned untouched
 * and unreported.
 */
package com.meituan.banma.monitor.net;

import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.net.cat.NetCatService;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 上报 {@link Request} -> {@link Response} 过程中通道抛出的异常,
 * 不收集 body 数据
 */
public class OkNetMonitorInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        if (MonitorSceneConfigModel.getInstance().getClientConfig().isCatEnable() == false) {
            return chain.proceed(request);
        }

        long startTime = System.currentTimeMillis();
        // contentLength() is a long cast to int; unknown length gives -1.
        int uploadBytes = request.body() == null ? 0 : (int) request.body().contentLength();
        String url = request.httpUrl().toString();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            int code = NetError.getExceptionCode(e);
            int useTime = (int) (System.currentTimeMillis() - startTime);
            int downloadBytes = 0;
            NetCatService.getInstance().report(startTime, url, code, uploadBytes, downloadBytes, useTime);

            throw e;
        }
    }

}
