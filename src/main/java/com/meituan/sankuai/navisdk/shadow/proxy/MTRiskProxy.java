/*
 * Exposes the risk-control library. isAvailable asks its strategy manager whether a scene is
 * enabled, and the two getters build risk interceptors for the NV network stack and for OkHttp.
 * Each method uses the stored AppProxy context in place of its context argument.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import android.content.Context;

import androidx.annotation.Keep;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.risk.mtretrofit.interceptors.NVCandyRiskInterceptor;
import com.meituan.android.risk.mtretrofit.interceptors.RiskSignInterceptor;

import okhttp3.Interceptor;

@Keep
public class MTRiskProxy {

    public static final int NETWORK_MT = 0;
    public static final int NETWORK_MAPI = 1;

    public static boolean isAvailable(Context context, int scene) {
        // scene is an index into RiskScene.values(), so a value outside that array throws
        // ArrayIndexOutOfBoundsException. NETWORK_MT and NETWORK_MAPI are the indices 0 and 1.
        return com.meituan.android.risk.mtretrofit.strategy.RiskStrategyManager.getInstance()
                .isRiskEnabled(AppProxy.getContext(), com.meituan.android.risk.mtretrofit.RiskScenes.RiskScene.values()[scene]);
    }

    public static RxInterceptor getNvCandyRxInterceptor(Context context) {
        return new NVCandyRiskInterceptor(AppProxy.getContext());
    }

    public static Interceptor getOk3CandyInterceptor(Context context) {
        return new RiskSignInterceptor(AppProxy.getContext());
    }
}
