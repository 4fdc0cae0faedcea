/*
 * Chooses, on each request, which of two NV network interceptors handles the call.
 * NVCandyRiskInterceptor is used when RiskScenes reports the risk feature enabled, and
 * NVCandyInterceptor otherwise. Both delegates are built once per instance from the context
 * returned by PushLogger.getContext(). Every intercept logs the flag and the URL before
 * delegating.
 */
package com.sankuai.sailor.baseadapter.commons.interceptor.safe;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.meituan.android.risk.mtretrofit.RiskScenes;
import com.meituan.android.risk.mtretrofit.interceptors.NVCandyRiskInterceptor;

import rx.Observable;

public class NVRiskGuardRetrofitInterceptor implements RxInterceptor {
    private final Context context = PushLogger.getContext();
    private final NVCandyRiskInterceptor mNvCandyInterceptor = new NVCandyRiskInterceptor(context);
    private final NVCandyInterceptor guardInterceptor = new NVCandyInterceptor(context);
    private static final String TAG = "NVRiskGuardRetrofitInterceptor";

    public NVRiskGuardRetrofitInterceptor() {
        SailorUtils.logWarn(TAG, "instance 1");
    }

    @Override
    public Observable<NetworkResponse> intercept(Chain chain) {
        // The flag is read on every request rather than cached, so a change in RiskScenes takes
        // effect on the next call without rebuilding the interceptor.
        boolean useMtRisk = RiskScenes.isMtRiskEnabled(context);
        Request request = chain.request();
        SailorUtils.logWarn(TAG, "intercept called: useMtRisk = " + useMtRisk + " & url = " + request.url());
        if (useMtRisk) {
            return mNvCandyInterceptor.intercept(chain);
        }

        return guardInterceptor.intercept(chain);
    }
}
