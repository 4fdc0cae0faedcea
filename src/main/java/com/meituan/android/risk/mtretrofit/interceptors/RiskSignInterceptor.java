/*
 * Signs outgoing OkHttp requests and inspects their responses for risk-control outcomes.
 * intercept(Chain) hands the request to the private intercept overload, which asks
 * CsecRequestUtils.checkStrategy whether the URL qualifies. If it does, the overload appends csec
 * query parameters, merges csec headers, adds MtGuardSignatureUtils signature headers and, when
 * YodaConfirm is ready, yodaReady/yodaVersion headers. The rebuilt request is sent and selected
 * status codes are reported through AppUtils2. A 418 whose headers mark a JSON check has its body
 * buffered and parsed into a YodaRequestCode, and for a native check YodaConfirm.interceptConfirm
 * is started before the response is returned with the buffered body.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.video.model.AppUtils2;
import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mapi.bean.PassportUser;
import com.meituan.android.risk.mtretrofit.bean.YodaRequestCode;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;
import com.meituan.android.risk.mtretrofit.utils.CsecRequestUtils;
import com.meituan.android.risk.mtretrofit.utils.MtGuardSignatureUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class RiskSignInterceptor implements Interceptor {
    /**
     * Used both when building the csec headers and when starting the native check in the response
     * path; interceptConfirm is skipped when it is null.
     */
    public final Context context;

    public RiskSignInterceptor(final Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(@NonNull final Chain chain) throws IOException {
        MtRetrofitLog.log("Ok3CandyInterceptor", "start");
        if (AppUtils2.isOneInHundred()) {
            AppUtils2.reportRiskEvent(902, 1, 0, "risk_intercept");
        }
        final Request inRequest = chain.request();
        final long time = System.currentTimeMillis();
        // The same timestamp is passed down so the signing cost can later be reported as elapsed
        // milliseconds. A null result only comes from a null request, and in that case the
        // original request is sent unchanged.
        final Request newRequest = intercept(chain.request(), context, time);
        MtRetrofitLog.log("Ok3CandyInterceptor", "end");
        if (newRequest == null) {
            return chain.proceed(inRequest);
        } else {
            final Response response = chain.proceed(newRequest);
            String requestUrl = newRequest.url() != null ? newRequest.url().toString() : "";
            boolean isWaitReport = false;
            int riskErrorCode = 0;
            if (response != null) {
                // Maps selected statuses to report codes. For example, a 403 carrying
                // X-Forbid-Reason but no x-ufe-forbidden reports 14030, and a 403 with neither
                // header reports 14031. Statuses not listed report nothing here.
                switch (response.code()) {
                    // 403错误码按响应头区分上报
                    case 403:
                        isWaitReport = true;
                        if (response.headers() != null) {
                            if (response.headers().values("x-ufe-forbidden").size() > 0 || response.headers().values("X-UFE-Forbidden").size() > 0) {
                                riskErrorCode = 1403;
                            } else if (response.headers().values("x-forbid-reason").size() > 0 || response.headers().values("X-Forbid-Reason").size() > 0) {
                                riskErrorCode = 14030;
                            } else {
                                riskErrorCode = 14031;
                            }
                        } else {
                            riskErrorCode = 14031;
                        }
                        break;
                    case 302:
                        isWaitReport = true;
                        riskErrorCode = 1302;
                        break;
                    case 414:
                        isWaitReport = true;
                        riskErrorCode = 1414;
                        break;
                    case 418:
                        isWaitReport = true;
                        riskErrorCode = 1418;
                        break;
                    case 431:
                        isWaitReport = true;
                        riskErrorCode = 1431;
                        break;
                    default:
                        break;
                }
            }
            if (isWaitReport && riskErrorCode != 0) {
                AppUtils2.reportUrlEvent(riskErrorCode, "risk_http_error_code", requestUrl);
            }
            // Only a 418 can enter the challenge branch. A response with no headers falls to the
            // final else, which reports risk_response_bad whatever its status.
            if (response != null && response.headers() != null && response.headers().size() != 0) {
                if (response.code() == 418) {
                    boolean check = false;
                    // Scans every header. check becomes true only once sec-yoda-check equals
                    // "true" ignoring case. A sec-yoda-check with any other value, or an
                    // exact-case Content-Type not containing the JSON content type, ends the scan
                    // with check false, so a non-JSON Content-Type cancels even a valid
                    // sec-yoda-check.
                    for (int i = 0; i < response.headers().size(); ++i) {
                        if (!TextUtils.isEmpty(response.headers().name(i))) {
                            if (response.headers().name(i).equalsIgnoreCase("sec-yoda-check")) {
                                if (!"true".equalsIgnoreCase(response.headers().value(i))) {
                                    check = false;
                                    break;
                                }
                                check = true;
                            }
                            if (response.headers().value(i) != null && "Content-Type".equals(response.headers().name(i)) && !response.headers().value(i).contains(DFPConfigs.getContentType(ContentType.application_json))) {
                                check = false;
                                break;
                            }
                        }
                    }
                    if (check) {
                        // A null body or stream cannot be parsed, so the failure is reported and
                        // the response is returned untouched.
                        final ResponseBody responseBody = response.body();
                        if (responseBody == null) {
                            AppUtils2.reportRiskEvent(902, 100, 0, "risk_parse_mtsi_fail");
                            return response;
                        }
                        InputStream inputStream = responseBody.byteStream();
                        if (inputStream == null) {
                            AppUtils2.reportRiskEvent(902, 100, 0, "risk_parse_mtsi_fail");
                            return response;
                        }
                        ByteArrayOutputStream arrayOutputStream;
                        try {
                            // Reads the whole body in 1 KB chunks. This consumes the body stream,
                            // which is why the returns below rebuild the response from these
                            // bytes.
                            arrayOutputStream = new ByteArrayOutputStream();
                            byte[] bArr = new byte[1024];
                            int r = 0;
                            while ((r = inputStream.read(bArr)) > -1) {
                                arrayOutputStream.write(bArr, 0, r);
                            }
                            arrayOutputStream.flush();
                        } catch (Throwable e) {
                            // After a read failure the error is logged and the original response
                            // is returned; any bytes read before the failure are dropped.
                            arrayOutputStream = null;
                            MTGuardLog.setErrorLogan(e);
                        }
                        if (arrayOutputStream == null) {
                            return response;
                        }
                        String result = "";
                        try {
                            // If decoding fails, result stays empty and is still passed to
                            // YodaRequestCode.parse.
                            result = new String(arrayOutputStream.toByteArray(), Charset.forName("UTF-8"));
                        } catch (Exception e2) {
                            MtRetrofitLog.log("MtRetrofitInterceptor", "intercept exception = " + e2.getMessage());
                        }
                        final YodaRequestCode yodaRequestCode = YodaRequestCode.parse(result);
                        if (yodaRequestCode != null) {
                            response.code();
                        }
                        // Only a parsed code flagged as a native check starts
                        // YodaConfirm.interceptConfirm with its requestCode; otherwise the parse
                        // failure is reported. Both paths return a copy of the response carrying
                        // the buffered bytes under the original content type.
                        if (yodaRequestCode != null && yodaRequestCode.isNativeYodaCheck()) {
                            if (context != null) {
                                YodaConfirm.interceptConfirm(context, yodaRequestCode.requestCode, null);
                            }
                            byte[] OutputBytes = arrayOutputStream.toByteArray();
                            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), OutputBytes == null ? new byte[1] : OutputBytes)).build();
                        } else {
                            AppUtils2.reportRiskEvent(902, 100, 0, "risk_parse_mtsi_fail");
                            byte[] OutputBytes = arrayOutputStream.toByteArray();
                            return response.newBuilder().body(ResponseBody.create(response.body().contentType(), OutputBytes == null ? new byte[1] : OutputBytes)).build();
                        }
                    }
                }
                // Responses outside the challenge path are returned as they came. The body check
                // only decides whether a status of 400 or above that has no body or stream gets
                // reported.
                final ResponseBody responseBody = response.body();
                boolean isBadResponse = true;
                if (responseBody != null && responseBody.byteStream() != null) {
                    isBadResponse = false;
                }
                if (isBadResponse && response.code() >= 400) {
                    AppUtils2.reportUrlEvent(902, "risk_response_bad", newRequest.url() != null ? newRequest.url().toString() : "");
                }
                return response;
            } else {
                AppUtils2.reportUrlEvent(902, "risk_response_bad", newRequest.url() != null ? newRequest.url().toString() : "");
                return response;
            }
        }
    }

    /**
     * Returns null only for a null request. It returns the original request when checkStrategy
     * rejects the URL and otherwise a rebuilt one. The MKOriginHost header, or its lowercase form,
     * is handed to checkStrategy along with the URL.
     */
    private Request intercept(Request request, Context context, long time) {
        if (request == null)
            return null;

        MtRetrofitLog.log("Ok3CandyInterceptor", "origin url = " + request.url());
        String originHost = request.header("MKOriginHost");
        // 兼容小写形式的 header 名
        if (TextUtils.isEmpty(originHost)) {
            originHost = request.header("mkoriginhost");
        }
        if (!CsecRequestUtils.checkStrategy(context, request.url().toString(), originHost)) {
            return request;
        }
        boolean isInterceptAdded = false;
        Request.Builder builder = null;
        // If Uri.parse yields null, the request is returned unchanged.
        final Uri uri = Uri.parse(request.url().toString());
        if (uri != null) {
            Set<String> queryParameters = uri.getQueryParameterNames();
            // When the URL already carries csecversion, the duplicate is reported and no csec
            // parameters, csec headers or signature are added. Only the yodaReady/yodaVersion step
            // below may still run.
            if (queryParameters != null && queryParameters.contains("csecversion")) {
                AppUtils2.reportRiskEvent(902, 100, 0, "risk_intercept_h5_dup");
                builder = request.newBuilder();
            } else {
                isInterceptAdded = true;
                if (AppUtils2.isOneInHundred()) {
                    AppUtils2.reportRiskEvent(902, 1, 0, "risk_intercept_sig");
                }
                final PassportUser eda = com.dianping.video.videofilter.transcoder.format.AppUtils2.getMtPassportUser(context);
                final PassportUser actionSession = com.dianping.video.videofilter.transcoder.format.AppUtils2.getDpPassportUser(context);
                String newUrl = CsecRequestUtils.appendCsecParams(context, request.url().toString());
                // If the appended URL cannot be set on the builder, builder stays null and the
                // original request is returned unchanged.
                try {
                    builder = request.newBuilder().url(newUrl);
                } catch (Exception bulderEx) {
                    builder = null;
                }
                if (builder != null) {
                    // Copies the current headers into a map for buildCsecHeaders; when a name
                    // repeats, only its last value survives.
                    Map<String, String> oldHeader = new HashMap<>();
                    if (request.headers() != null) {
                        final int size = request.headers().size();
                        for (int i = 0; i < size; i++) {
                            oldHeader.put(request.headers().name(i), request.headers().value(i));
                        }
                    }
                    final HashMap<String, String> map = CsecRequestUtils.buildCsecHeaders(context, oldHeader, eda, actionSession, 902);
                    if (map.size() > 0) {
                        // Removing before adding leaves each csec header with exactly one value,
                        // replacing any copy the caller had set.
                        for (Map.Entry<String, String> entry : map.entrySet()) {
                            builder.removeHeader(entry.getKey());
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    // Signing must come after the URL and csec header changes because it signs the
                    // request built from this builder. The yoda headers added later are not part
                    // of what was signed.
                    final Map<String, String> sigHeaderMap = MtGuardSignatureUtils.signOkHttpRequest(builder.build());
                    if (sigHeaderMap != null && sigHeaderMap.size() > 0) {
                        // A missing mtgsig entry is reported, but the other signature headers are
                        // still applied.
                        String mtgSigVal = sigHeaderMap.get("mtgsig");
                        if (TextUtils.isEmpty(mtgSigVal)) {
                            AppUtils2.reportRiskEvent(902, 100, 0, "risk_sig_fail");
                        }
                        for (final Map.Entry<String, String> entry2 : sigHeaderMap.entrySet()) {
                            final String k = entry2.getKey();
                            final String v = entry2.getValue();
                            builder.removeHeader(k);
                            builder.addHeader(k, v);
                        }
                    } else {
                        AppUtils2.reportRiskEvent(902, 100, 0, "risk_sig_fail");
                    }

                    MtRetrofitLog.log("common param", "url = " + newUrl);
                    MtRetrofitLog.log("common param", "header = " + CsecRequestUtils.joinHeaderMap(map, sigHeaderMap));
                }
            }
            if (builder != null) {
                // yodaReady is added only when the URL has no yodaReady query parameter and
                // YodaConfirm reports it is ready. Both headers replace any existing value.
                if (queryParameters == null || !queryParameters.contains("yodaReady")) {
                    if (YodaConfirm.isInterceptReady()) {
                        builder.removeHeader("yodaReady");
                        builder.addHeader("yodaReady", "native");
                        builder.removeHeader("yodaVersion");
                        String yodaVersion = YodaConfirm.getVersion();
                        builder.addHeader("yodaVersion", yodaVersion);
                    }
                }
                // The elapsed time runs from the timestamp taken in intercept(Chain), so it
                // includes the strategy check and the signing.
                if (isInterceptAdded && AppUtils2.isOneInHundred()) {
                    AppUtils2.reportRiskEvent(902, 1, (int) (System.currentTimeMillis() - time), "risk_sig_consume");
                }
                return builder.build();
            }
        }
        return request;
    }
}
