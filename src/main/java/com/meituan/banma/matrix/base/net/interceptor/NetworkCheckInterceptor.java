/*
 * Stops a request before it is sent when the device reports no network connection. In that case it
 * throws NoNetworkException instead of proceeding down the chain.
 */
package com.meituan.banma.matrix.base.net.interceptor;

import com.meituan.banma.base.common.utils.NetUtil;
import com.meituan.banma.matrix.base.MatrixBaseInit;
import com.meituan.banma.matrix.base.net.exception.NoNetworkException;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.Random;

public class NetworkCheckInterceptor implements Interceptor {

    private static final String TAG = "NetworkCheckInterceptor";

    private static final int SCALE = 100;
    private static final Random RANDOM = new Random();


    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request2 originalRequest = chain.request();

        // isCheckNetwork returns true, so the connectivity check runs on every request; the empty
        // branch applies only if that method returns false.
        if (!isCheckNetwork()) {
        } else if (!NetUtil.isNetworkAvailable(MatrixBaseInit.appContext())) { // 检查本地网络连接
            throw new NoNetworkException("没有网络连接");
        }

        return chain.proceed(originalRequest);
    }


    private boolean isCheckNetwork() {
        return true;
    }

}
