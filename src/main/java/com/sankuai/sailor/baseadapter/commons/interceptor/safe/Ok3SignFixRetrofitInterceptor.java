/*
 * OkHttp interceptor that leaves requests with a non-empty "mtgsig" header untouched. The rest go
 * through Ok3CandyInterceptor after a "risk_horn_fixed" metric of 1.0 is reported, with type "ok3"
 * and the request URL. Each request is decided independently, and the only state is the delegates
 * built at construction from PushLogger.getContext().
 */
package com.sankuai.sailor.baseadapter.commons.interceptor.safe;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.android.risk.mtretrofit.interceptors.RiskSignInterceptor;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;

import java.io.IOException;
import java.util.HashMap;

public class Ok3SignFixRetrofitInterceptor implements okhttp3.Interceptor {
    private final Context context = PushLogger.getContext();
    private final RiskSignInterceptor riskInterceptor = new RiskSignInterceptor(context);
    private final Ok3CandyInterceptor guardInterceptor = new Ok3CandyInterceptor(context);
    private static final String TAG = "Ok3SignFixInterceptor";

    public Ok3SignFixRetrofitInterceptor() {
        SailorUtils.logWarn(TAG, "instance 1");
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        String mtgSig = request.header("mtgsig");
        // TextUtils.isEmpty treats both a missing header (null) and an empty value as absent, so
        // either case takes the fallback branch. The NV variant, by contrast, only checks that the
        // key is present.
        if (!TextUtils.isEmpty(mtgSig)) {
            return chain.proceed(request);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "ok3");
            params.put("url", request.url() != null ? request.url().toString() : "");
            SailorMonitor.getInstance().report("risk_horn_fixed", 1.0f, params);
            return guardInterceptor.intercept(chain);
        }
    }
}
