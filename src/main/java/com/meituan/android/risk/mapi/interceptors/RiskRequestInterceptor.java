/*
 * Rewrites outgoing requests that pass RiskMapiUtils.shouldIntercept and hands the result down the
 * chain. It appends common parameters to the URL, adds headers built from the two passport users,
 * then adds signature headers computed from the rewritten request. A null request, one that is not
 * selected, or one whose new URL the builder rejects goes on unchanged.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.MapiUtils;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.risk.mapi.bean.PassportUser;
import com.meituan.android.risk.mapi.utils.RiskMapiUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public final class RiskRequestInterceptor implements RxInterceptor {
    public final Context context;

    public RiskRequestInterceptor(@NonNull Context context) {
        this.context = context;
    }

    @Override // com.dianping.nvnetwork.RxInterceptor
    public final Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        Request request = chain.request();
        if (request != null) {
            String url = request.url();
            Context context = this.context;
            if (RiskMapiUtils.shouldIntercept(context, url)) {
                // Both users are read once and passed to the URL rewrite and to the header
                // builder, so both steps see the same user objects.
                PassportUser mtPassportUser = AppUtils2.getMtPassportUser(context);
                PassportUser dpPassportUser = AppUtils2.getDpPassportUser(context);
                String appendCommonParams = RiskMapiUtils.appendCommonParams(context, request.url(), mtPassportUser, dpPassportUser);
                Request.Builder builder = null;
                try {
                    // If the builder throws on the rewritten URL, builder stays null and the
                    // original request proceeds untouched.
                    builder = request.newBuilder().url(appendCommonParams);
                } catch (Exception ignored) {
                }
                if (builder != null) {
                    // size() is called with no null check, so buildYodaHeaders has to return a
                    // map, possibly an empty one.
                    HashMap<String, String> buildYodaHeaders = RiskMapiUtils.buildYodaHeaders(request.headers(), mtPassportUser, dpPassportUser);
                    if (buildYodaHeaders.size() > 0) {
                        for (Map.Entry<String, String> entry : buildYodaHeaders.entrySet()) {
                            builder.addHeaders(entry.getKey(), entry.getValue());
                        }
                    }
                    // The signature is computed after the URL rewrite and the headers added above,
                    // so the request it reads includes them; the signature headers are added
                    // afterwards and are not part of that request.
                    Map<String, String> buildSignatureMap = MapiUtils.buildSignatureMap(builder.build());
                    if (buildSignatureMap != null && buildSignatureMap.size() > 0) {
                        for (Map.Entry<String, String> entry2 : buildSignatureMap.entrySet()) {
                            builder.addHeaders(entry2.getKey(), entry2.getValue());
                        }
                    }
                    request = builder.build();
                }
            }
        }
        return chain.proceed(request);
    }
}
