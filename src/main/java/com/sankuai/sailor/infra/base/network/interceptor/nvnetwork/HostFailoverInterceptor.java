/*
 * Rewrites each outgoing request before passing it on. It adds a form-encoded Content-Type when
 * none is set and copies stats parameters from CommonParams in as headers. When FailoverManager
 * maps the URL host to a different host, it sets the rewritten address as the request's ipUrl.
 * Header names are matched without regard to letter case, so a header the caller already set under
 * any case keeps its value.
 */
package com.sankuai.sailor.infra.base.network.interceptor.nvnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.sankuai.sailor.infra.base.network.CommonParams;
import com.sankuai.sailor.infra.base.network.retrofit.failover.FailoverManager;
import com.sankuai.sailor.infra.base.network.util.HeaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public final class HostFailoverInterceptor implements RxInterceptor {

    @Override
    public final Observable<NetworkResponse> intercept(Chain chain) {

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String url = request.url();
        Uri uri = Uri.parse(url);

        if (!HeaderUtils.containsKeyIgnoreCase("Content-Type", request.headers())) {
            builder.addHeaders("Content-Type", "application/x-www-form-urlencoded");
        }

        // default params
        List<Map<String, String>> paramsList = new ArrayList<>();
        Map<String, String> defaultParams = CommonParams.buildStatsParams(uri.toString());
        paramsList.add(defaultParams);

        // 同名header以用户配置的为准
        HashMap<String, String> headers = request.headers();
        for (Map<String, String> params : paramsList) {
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Empty or null values are dropped, so the stats map never adds blank headers.
                    if (!TextUtils.isEmpty(value) && !HeaderUtils.containsKeyIgnoreCase(key, headers)) {
                        builder.addHeaders(key, value);
                    }
                }
            }
        }


        // failover
        String host = uri.getHost();
        String ipHost = FailoverManager.getInstance().resolveDomain(host);
        // ipUrl is set only when resolveDomain returns a different host; equal values, or both
        // null, leave the request as built.
        if (!TextUtils.equals(host, ipHost)) {
            String ipUrl = url.replaceFirst(host, ipHost);
            builder.ipUrl(ipUrl);
        }
        return chain.proceed(builder.build());
    }
}
