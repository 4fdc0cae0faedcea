/*
 * Passes NV requests that already carry an "mtgsig" header straight down the chain. Any other
 * request goes through NVCandyInterceptor after a "risk_horn_fixed" count of 1.0 is reported,
 * tagged with type "nv" and the URL. Each request is judged on its own, and the only state is the
 * delegate built at construction.
 */
package com.sankuai.sailor.baseadapter.commons.interceptor.safe;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.NVCandyInterceptor;
import com.sankuai.sailor.baseadapter.commons.monitor.SailorMonitor;

import java.util.HashMap;

import rx.Observable;

public class NVSignFixRetrofitInterceptor implements RxInterceptor {
    private final Context context = PushLogger.getContext();
    private final NVCandyInterceptor guardInterceptor = new NVCandyInterceptor(context);
    private static final String TAG = "NVSignFixInterceptor";

    public NVSignFixRetrofitInterceptor() {
        SailorUtils.logWarn(TAG, "instance 1");
    }

    @Override
    public Observable<NetworkResponse> intercept(Chain chain) {
        Request request = chain.request();
        // Only key presence is tested, so an mtgsig header with an empty value still counts as
        // present. A null headers map is treated as missing.
        if (request.headers() != null && request.headers().containsKey("mtgsig")) {
            return chain.proceed(request);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "nv");
            params.put("url", request.url());
            SailorMonitor.getInstance().report("risk_horn_fixed", 1.0f, params);
            return guardInterceptor.intercept(chain);
        }
    }
}
