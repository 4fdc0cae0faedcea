/*
 * Retrofit2 interceptor that adds MtGuardSignatureUtils signature headers to every request passing
 * through it, with no strategy check, logging the headers before and after. The signature is
 * computed from the incoming request, and its headers are appended to a copy built from that
 * request. The signed copy is then sent down the chain.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dianping.video.model.AppUtils2;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;
import com.meituan.android.risk.mtretrofit.utils.MtGuardSignatureUtils;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request2;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

@Keep
public class RiskSigInterceptor implements Interceptor {

    private Context mContext;

    public RiskSigInterceptor() {
    }

    public RiskSigInterceptor(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        // A null chain or request ends here with a null response, and nothing is sent.
        if (chain == null || chain.request() == null) {
            return null;
        }

        Request2 request = makeRiskRequestSignature(chain);
        MtRetrofitLog.log("RiskSigInterceptor", "end, risk header = " + takeHeaderString(request));
        return chain.proceed(request);
    }

    /**
     * Joins headers as name:value followed by a comma and newline, e.g. a:1,\nb:2,\n, skipping
     * null headers and empty names; used only for logging.
     */
    private String takeHeaderString(Request2 request) {
        if (request == null || request.headers() == null) {
            return "";
        }
        List<Header2> l = request.headers();
        if (l.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Header2 h : l) {
            if (h == null || TextUtils.isEmpty(h.getName())) {
                continue;
            }
            sb.append(h.getName());
            sb.append(":");
            sb.append(h.getValue());
            sb.append(",\n");
        }
        return sb.toString();
    }

    private Request2 makeRiskRequestSignature(Chain chain) {
        if (chain == null || chain.request() == null) {
            return null;
        }
        Request2 request = chain.request();
        MtRetrofitLog.log("RiskSigInterceptor", "start, url = " + request.url());
        MtRetrofitLog.log("RiskSigInterceptor", "origin header = " + takeHeaderString(request));

        Request2.Builder builder = null;
        try {
            builder = request.newBuilder();
        } catch (Exception e) {
        }
        // If no builder can be made, the original request is sent unsigned and nothing is
        // reported.
        if (builder == null) {
            return request;
        }

        // Signing reads the original request, so the copy differs only by the returned headers. An
        // empty result or an empty mtgsig is reported as risk_sig_fail, yet any returned headers
        // are still added.
        Map<String, String> headers = MtGuardSignatureUtils.signRetrofit2Request(request);
        if (headers == null || headers.size() <= 0) {
            AppUtils2.reportRiskEvent(901, 100, 0, "risk_sig_fail");
        } else {
            if (TextUtils.isEmpty(headers.get("mtgsig"))) {
                AppUtils2.reportRiskEvent(901, 100, 0, "risk_sig_fail");
            }
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
