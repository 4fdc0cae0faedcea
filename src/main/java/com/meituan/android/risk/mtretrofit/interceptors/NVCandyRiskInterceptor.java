/*
 * Request/response interceptor for the nvnetwork Rx chain. Outgoing, a request accepted by
 * CsecRequestUtils.checkStrategy gets csec URL parameters, csec headers and MtGuardSignatureUtils
 * signature headers, unless its URL already carries csecversion; in both cases it may also get
 * Yoda readiness headers. Any other request is forwarded as is. Incoming, the response is passed
 * through unchanged while selected status codes are reported, a 418 Yoda challenge with a JSON
 * body triggers YodaConfirm.interceptConfirm, and empty error responses are reported as bad. Some
 * events are sent only when AppUtils2.isOneInHundred() returns true, the rest every time.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.video.model.AppUtils2;
import com.meituan.android.risk.mapi.bean.PassportUser;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.risk.mtretrofit.bean.YodaRequestCode;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;
import com.meituan.android.risk.mtretrofit.utils.CsecRequestUtils;
import com.meituan.android.risk.mtretrofit.utils.MtGuardSignatureUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public final class NVCandyRiskInterceptor implements RxInterceptor {

    /**
     * Used while building the request and again inside the response callback, where a null value
     * skips interceptConfirm.
     */
    public final Context context;

    public NVCandyRiskInterceptor(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public final Observable<NetworkResponse> intercept(final Chain chain) {
        MtRetrofitLog.log("NVCandyInterceptor", "start");
        if (AppUtils2.isOneInHundred()) {
            AppUtils2.reportRiskEvent(901, 1, 0, "risk_intercept");
        }
        // Holds the request to send; it stays the original request unless a builder is produced
        // below.
        Request finalRequest = null;
        long startTime = System.currentTimeMillis();
        if (chain != null && chain.request() != null) {
            Request request = chain.request();
            finalRequest = request;
            MtRetrofitLog.log("NVCandyInterceptor", "origin url = " + request.url());
            String originHost = "";
            if (request.headers() != null && request.headers().containsKey("MKOriginHost")) {
                originHost = (String) request.headers().get("MKOriginHost");
            }
            // The lowercase key is checked second, so when both spellings are present its value
            // wins.
            if (request.headers() != null && request.headers().containsKey("mkoriginhost")) {
                originHost = (String) request.headers().get("mkoriginhost");
            }

            if (CsecRequestUtils.checkStrategy(context, request.url(), originHost)) {
                Uri uri = Uri.parse(request.url());
                if (uri != null) {
                    Request.Builder builder = null;
                    boolean needSig = false;
                    Set<String> queryParams = uri.getQueryParameterNames();
                    // A URL that already has csecversion is not signed again: the builder copies
                    // the request as is, needSig stays false, and only the Yoda headers below may
                    // be added.
                    if (queryParams != null && queryParams.contains("csecversion")) {
                        // 兼容 h5 重复签名
                        AppUtils2.reportRiskEvent(901, 100, 0, "risk_intercept_h5_dup");
                        builder = request.newBuilder();
                    } else {
                        needSig = true;
                        if (AppUtils2.isOneInHundred()) {
                            AppUtils2.reportRiskEvent(901, 1, 0, "risk_intercept_sig");
                        }
                        PassportUser dfpAction = com.dianping.video.videofilter.transcoder.format.AppUtils2.getMtPassportUser(context);
                        PassportUser dsigAction = com.dianping.video.videofilter.transcoder.format.AppUtils2.getDpPassportUser(context);
                        String url = CsecRequestUtils.appendCsecParams(context, request.url());
                        // If setting the rewritten URL throws, builder stays null and the original
                        // request is sent without csec, signature or Yoda headers.
                        try {
                            builder = request.newBuilder().url(url);
                        } catch (Exception e) {
                        }
                        if (builder == null) {
                            // no sig
                        } else {
                            HashMap<String, String> header = CsecRequestUtils
                                    .buildCsecHeaders(context, request.headers(), dfpAction, dsigAction, 901);
                            if (header.size() > 0) {
                                for (Map.Entry<String, String> entry : header.entrySet()) {
                                    builder.addHeaders(entry.getKey(), entry.getValue());
                                }
                            }
                            // The request handed to the signer is built after the new URL and csec
                            // headers are in place, so it already carries them; the signature
                            // headers are then added to the same builder.
                            Map<String, String> sigHeader = MtGuardSignatureUtils.signNvRequest(builder.build(), builder);
                            // A null or empty result, or one without a non-empty mtgsig, is
                            // reported as risk_sig_fail, but any headers returned are still added.
                            if (sigHeader == null || sigHeader.size() <= 0) {
                                AppUtils2.reportRiskEvent(901, 100, 0, "risk_sig_fail");
                            } else {
                                if (TextUtils.isEmpty(sigHeader.get("mtgsig"))) {
                                    AppUtils2.reportRiskEvent(901, 100, 0, "risk_sig_fail");
                                }
                                for (Map.Entry<String, String> entry : sigHeader.entrySet()) {
                                    builder.addHeaders(entry.getKey(), entry.getValue());
                                }
                            }

                            MtRetrofitLog.log("NVCandyInterceptor", "common param.url = " + url);
                            MtRetrofitLog.log("NVCandyInterceptor", "common param.header = " + CsecRequestUtils.joinHeaderMap(header, sigHeader));
                        }
                    }

                    if (builder != null) {
                        // 拼接 Yoda 风控 Header
                        if (queryParams == null || !queryParams.contains("yodaReady")) {
                            if (com.meituan.android.yoda.YodaConfirm.isInterceptReady()) {
                                builder.addHeaders("yodaReady", "native");
                                builder.addHeaders("yodaVersion", com.meituan.android.yoda.YodaConfirm.getVersion());
                            }
                        }
                        // The duration is measured from entry to intercept, so it includes the
                        // strategy check and header building; it is reported only for the signing
                        // path and only when isOneInHundred() is true.
                        if (needSig && AppUtils2.isOneInHundred()) {
                            AppUtils2.reportRiskEvent(901, 1,
                                    (int) (System.currentTimeMillis() - startTime), "risk_sig_consume");
                        }
                        finalRequest = builder.build();
                    }
                }
            }
        }

        MtRetrofitLog.log("NVCandyInterceptor", "end");
        // An effectively final copy so the anonymous Func1 can read it.
        final Request finalRequest1 = finalRequest;

        return chain.proceed(finalRequest).map(new Func1() {
            @Override
            public final Object call(Object o) {
                NetworkResponse resp = (NetworkResponse) o;
                // A null response is reported as risk_response_bad against the sent URL, or an
                // empty string when there is no request.
                if (resp == null) {
                    AppUtils2.reportUrlEvent(901, "risk_response_bad",
                            finalRequest1 != null ? finalRequest1.url() : "");
                } else {
                    String url = finalRequest1 != null ? finalRequest1.url() : "";
                    // 上报错误码
                    int errorCode = 0;
                    // Maps statuses to report codes, e.g. 414 to 1414. A 403 becomes 1403 with an
                    // X-UFE-Forbidden header, 14030 with X-Forbid-Reason, and otherwise 14031,
                    // including when headers are null. Header keys are tried in two spellings
                    // because HashMap lookup is case-sensitive. Any other status leaves errorCode
                    // at 0, and nothing is reported.
                    switch (resp.statusCode()) {
                        case 302:
                            errorCode = 1302;
                            break;
                        case 414:
                            errorCode = 1414;
                            break;
                        case 418:
                            errorCode = 1418;
                            break;
                        case 403:
                            if (resp.headers() == null) {
                                errorCode = 14031;
                            } else if (resp.headers().containsKey("x-ufe-forbidden") || resp.headers().containsKey("X-UFE-Forbidden")) {
                                errorCode = 1403;
                            } else if (resp.headers().containsKey("x-forbid-reason") || resp.headers().containsKey("X-Forbid-Reason")) {
                                errorCode = 14030;
                            } else {
                                errorCode = 14031;
                            }
                            break;
                        case 431:
                            errorCode = 1431;
                            break;
                    }
                    if (errorCode != 0) {
                        AppUtils2.reportUrlEvent(errorCode, "risk_http_error_code", url);
                    }

                    // 快速解析兼容 MTSI
                    // status code = 418
                    // header map containsKey sec-yoda-check ===> "true"
                    // header map containsKey Content-Type ===> application/json
                    // parse body = { "yodaReady", "yodaCode", "customData": { "requestCode" } }
                    // yodaReady === "native"
                    // yodaCode === 406
                    // requestCode !== null
                    if (resp.statusCode() == 418) {
                        HashMap<String, String> headers = resp.headers();
                        // The 418 path needs sec-yoda-check equal to true and a Content-Type
                        // containing the JSON type from DFPConfigs; if either is missing, the
                        // response falls through to the generic checks below.
                        if (headers != null && headers.containsKey("sec-yoda-check")) {
                            String yodaCheckHeader = headers.get("sec-yoda-check");
                            if (!TextUtils.isEmpty(yodaCheckHeader) && yodaCheckHeader.equals("true")) {
                                if (headers.containsKey("Content-Type") || headers.containsKey("content-type")) {
                                    // Content-Type is preferred over content-type when both keys
                                    // exist. The match is by substring, so a value with a charset
                                    // suffix still passes.
                                    String contentTypeHeader = headers.containsKey("Content-Type") ? headers.get("Content-Type") : headers.get("content-type");
                                    if (!TextUtils.isEmpty(contentTypeHeader) && contentTypeHeader.contains(DFPConfigs.getContentType(ContentType.application_json))) {
                                        byte[] result = resp.result();
                                        if (result != null && result.length > 0) {
                                            // The body is decoded with the platform default
                                            // charset, which is UTF-8 on Android.
                                            String body = new String(result);
                                            YodaRequestCode requestCode = YodaRequestCode.parse(body);
                                            if (requestCode == null || !requestCode.isNativeYodaCheck()) {
                                                AppUtils2.reportRiskEvent(901, 100, 0, "risk_parse_mtsi_fail");
                                            } else {
                                                if (context != null) {
                                                    // The third argument is passed as null; the response
                                                    // is still returned unchanged.
                                                    YodaConfirm.interceptConfirm(context, requestCode.requestCode, null);
                                                }
                                            }
                                        } else {
                                            AppUtils2.reportRiskEvent(901, 100, 0, "risk_parse_mtsi_fail");
                                        }
                                        // Every 418 that reaches this branch returns here, so an
                                        // empty body is reported only as risk_parse_mtsi_fail and
                                        // never as risk_response_bad.
                                        return resp;
                                    }
                                }
                            }
                        }
                    }

                    // 响应异常时上报 risk_response_bad
                    if (resp.headers() == null) {
                        AppUtils2.reportUrlEvent(901, "risk_response_bad",
                                finalRequest1 != null ? finalRequest1.url() : "");
                    } else {
                        byte[] body = resp.result();
                        if ((body == null || body.length <= 0)
                                && resp.statusCode() >= 400) {
                            AppUtils2.reportUrlEvent(901, "risk_response_bad",
                                    finalRequest1 != null ? finalRequest1.url() : "");
                        }
                    }
                }
                return resp;
            }
        });
    }
}
