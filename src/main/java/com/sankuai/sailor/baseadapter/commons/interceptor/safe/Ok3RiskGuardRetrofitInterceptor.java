/*
 * OkHttp counterpart of the NV risk switch. Each intercept asks RiskScenes whether the risk
 * feature is enabled for the context, then hands the chain to RiskSignInterceptor if so, or to
 * Ok3CandyInterceptor otherwise. Both delegates are created at construction from
 * PushLogger.getContext() and reused for every request. The choice and the URL are logged each
 * time.
 */
package com.sankuai.sailor.baseadapter.commons.interceptor.safe;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.android.risk.mtretrofit.RiskScenes;
import com.meituan.android.risk.mtretrofit.interceptors.RiskSignInterceptor;

import java.io.IOException;

public class Ok3RiskGuardRetrofitInterceptor implements okhttp3.Interceptor {
    private final Context context = PushLogger.getContext();
    private final RiskSignInterceptor riskInterceptor = new RiskSignInterceptor(context);
    private final Ok3CandyInterceptor guardInterceptor = new Ok3CandyInterceptor(context);
    private static final String TAG = "Ok3RiskGuardRetrofitInterceptor";

    public Ok3RiskGuardRetrofitInterceptor() {
        SailorUtils.logWarn(TAG, "instance 1");
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        boolean useMtRisk = RiskScenes.isMtRiskEnabled(context);
        okhttp3.Request request = chain.request();
        SailorUtils.logWarn(TAG, "intercept called: useMtRisk = " + useMtRisk + " & url = " + request.url());
        if (useMtRisk) {
            // An IOException from either delegate propagates to the OkHttp caller unchanged.
            return riskInterceptor.intercept(chain);
        }

        return guardInterceptor.intercept(chain);
    }
}
