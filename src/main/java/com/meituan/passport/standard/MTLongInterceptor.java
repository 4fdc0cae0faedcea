/*
 * Long-link RxInterceptor that tags whitelisted requests with standardization headers and acts on
 * the error codes returned for them. intercept runs handleRequest, sends the possibly rebuilt
 * request, and maps each response through handleResponse; an exception in either step is logged
 * and the unmodified value is used. handleRequest adds mtcp-version and the user's token, either
 * by value or by naming a header that already holds it. handleResponse reads that token back to
 * decide whether a listed auth error belongs to the current session and should log the user out.
 */
package com.meituan.passport.standard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportUtils;
import com.meituan.passport.standard.utils.RequestMonitor;
import com.meituan.passport.standard.utils.StandardHornConfig;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public final class MTLongInterceptor implements RxInterceptor {

    /**
     * Checks run in order and the first match returns. A response with no headers or no error
     * code, a request without mtcp-version, or a response already marked handled is returned as it
     * is. Past those, the response is marked with mtcp-ct-handle and may trigger a logout.
     */
    public static NetworkResponse handleResponse(MTLongInterceptor interceptor, NetworkResponse response, Request request) {

        long timeEnter = System.nanoTime();
        Map<String, String> headers = response.headers();
        if (headers == null) {
            PassportUtils.reportResponseTime(timeEnter, response,
                    "header_is_null", false);
            return response;
        }

        String code = headers.get(ERROR_CODE);
        if (TextUtils.isEmpty(code)) {
            // -999 is reported as the code when the response carries no error code.
            RequestMonitor.reportResponseUrl(request, null, false, "-999");
            PassportUtils.reportResponseTime(timeEnter, response,
                    "未命中标准化", false);
            return response;
        }

        String key = MTCP_VERSION;
        Map<String, String> map = request.headers();
        // The request was never tagged with mtcp-version, so its error code is only reported, not
        // acted on.
        if (map == null || !map.containsKey(key)) {
            RequestMonitor.reportResponseUrl(request, null, false, code);
            PassportUtils.reportResponseTime(timeEnter, response,
                    "未命中标准化", false);
            return response;
        }

        RequestMonitor.reportResponseUrl(request, null, true, code);

        // A response already carrying the marker is passed on untouched, so the logout logic below
        // does not run on it again.
        boolean hit = headers.containsKey(MTCP_CT_HANDLE);
        if (hit) {
            PassportUtils.reportResponseTime(timeEnter, response,
                    "标准化请求已处理", true);
            return response;
        }

        NetworkResponse.Builder builder = response.newBuilder();
        HashMap<String, String> h2 = response.headers();
        builder.headers(h2);
        // This marker is put into the header map handed to the builder and is what the check above
        // looks for; every later return builds from this builder.
        h2.put(MTCP_CT_HANDLE, "1");

        String url = request.url();
        // Status 400 or 431 is reported as an oversized request; it is marked but never logs out.
        if (response.statusCode() == 400 || response.statusCode() == 431) {
            PassportLogger.logWarning("MTLongInterceptor.resp",
                    ",resp.statusCode() = " + response.statusCode(),
                    "url = " + url);
            RequestMonitor.reportOversize(response.statusCode(),
                    PassportUtils.toHostPath(url), "长链");
            response = builder.build();
            PassportUtils.reportResponseTime(timeEnter, response,
                    "请求超长", true);
            return response;
        }

        String value = headers.get(ERROR_CODE);
        if (!InterceptorProviderImpl.loginErrorCodes.contains(value)) {
            response = builder.build();
            PassportUtils.reportResponseTime(timeEnter, response,
                    "不退登,非鉴权失败", true);
            return response;
        }

        // Recovers the token the request was sent with. If mtcp-tn is set, its value names the
        // header holding the token, e.g. mtcp-tn: t with t: abc gives abc; otherwise mtcp-token
        // holds it.
        String uid = "";
        map = request.headers();
        if (map != null) {
            String tn = map.get(TOKEN_NAME);
            if (!TextUtils.isEmpty(tn)) {
                uid = map.get(tn);
            } else {
                uid = map.get(MTCP_TOKEN);
            }
        }

        String token = PassportUtils.getUserToken();
        // An empty current token means the user is already logged out, so there is nothing to do.
        if (TextUtils.isEmpty(token)) {
            response = builder.build();
            PassportUtils.reportResponseTime(timeEnter, response,
                    "已退登", true);
            return response;
        }

        // A different token means the session changed after the request was sent, so the error
        // refers to an old session and is ignored.
        if (!TextUtils.equals(uid, token)) {
            PassportLogger.logWarning("MTLongInterceptor.resp",
                    ",不退登,token不一致,",
                    "url = " + url);
            response = builder.build();
            PassportUtils.reportResponseTime(timeEnter, response,
                    "不退登,token不一致", true);
            return response;
        }

        code = headers.get(ERROR_CODE);
        String channel = "长链";
        String msg = "退登不弹窗";
        // The result of tryToLogout only chooses which message is reported with the timing.
        boolean flag = PassportUtils.tryToLogout(url, code, channel);
        if (flag) {
            msg = "退登弹窗";
        }
        response = builder.build();
        PassportUtils.reportResponseTime(timeEnter, response,
                msg, true);
        return response;
    }

    /**
     * Returns the request unchanged when Horn is off, when mtcp-version is already present, or
     * when shouldIntercept rejects the URL. Otherwise it returns a rebuilt request with
     * mtcp-version 1 and, for a logged-in user, the token headers.
     */
    public static Request handleRequest(Request request) {

        long timeEnter = System.nanoTime();
        long cpuEnter = SystemClock.currentThreadTimeMillis();

        boolean hasHorn = StandardHornConfig.initAndIsEnabled();
        if (!hasHorn) {
            PassportUtils.reportRequestTime(request, timeEnter,
                    false, "checkHorn", cpuEnter);
            return request;
        }

        // 添加标准化头
        Map<String, String> map = request.headers();
        if (map == null) {
            // A null header map becomes empty so the checks below can run; here it is only read,
            // never sent.
            map = new HashMap<>();
        }
        boolean hasVersion = map.containsKey(MTCP_VERSION);
        // A request already carrying mtcp-version is left alone, so the headers are not added
        // twice.
        if (hasVersion) {
            PassportUtils.reportRequestTime(request, timeEnter,
                    false, "checkVersion", cpuEnter);
            return request;
        }

        String url = request.url();
        boolean isWhiteList = StandardHornConfig.shouldIntercept(url);
        if (!isWhiteList) {
            RequestMonitor.reportRequestUrl(request, null, false);
            PassportUtils.reportRequestTime(request, timeEnter,
                    false, "checkWhiteList", cpuEnter);
            return request;
        }

        RequestMonitor.reportRequestUrl(request, null, true);

        Request.Builder builder = request.newBuilder();
        builder.addHeaders(MTCP_VERSION, "1");
        String uid = PassportUtils.getUserToken();
        // Without a token, only mtcp-version is added.
        if (TextUtils.isEmpty(uid)) {
            request = builder.build();
            PassportUtils.reportRequestTime(request, timeEnter,
                    true, "checkLogin", cpuEnter);
            return request;
        }

        String contextStr = PassportUtils.getProviderString();
        if (!TextUtils.isEmpty(contextStr)) {
            builder.addHeaders("tk-context", contextStr);
        }

        // When isCtnEnabled is on, the first existing header whose value equals the token is named
        // in mtcp-tn instead of sending the token again, e.g. header t: abc with token abc adds
        // mtcp-tn: t.
        hasHorn = StandardHornConfig.isCtnEnabled();
        if (hasHorn) {
            String uid2;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                uid2 = entry.getValue();
                if (!TextUtils.equals(uid2, uid)) {
                    continue;
                }
                uid2 = entry.getKey();
                builder.addHeaders(TOKEN_NAME, uid2);
                request = builder.build();
                PassportUtils.reportRequestTime(request, timeEnter,
                        true, "HasHit", cpuEnter);
                return request;
            }
        }

        // Reached when the switch is off or no header holds the token; the token itself goes in
        // mtcp-token.
        builder.addHeaders(MTCP_TOKEN, uid);
        request = builder.build();
        PassportUtils.reportRequestTime(request, timeEnter,
                true, "HasHit", cpuEnter);
        return request;
    }

    @Override
    public final Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {

        Request request = chain.request();

        Request request2 = null;
        try {
            // If handleRequest throws, the failure is logged and the original request is sent.
            request2 = handleRequest(request);
        } catch (Throwable e2) {
            String tag = "MTLongInterceptor.req ";
            String msg = "e = " + e2.getMessage();
            PassportLogger.logWarning(tag, msg, "");
        }
        if (request2 != null) {
            request = request2;
        }

        Observable<NetworkResponse> obs = chain.proceed(request);

        // handleResponse needs the request that was actually sent, because it checks it for
        // mtcp-version and reads the token headers from it.
        Request finalRequest = request;
        return obs.map(
                new Func1<NetworkResponse,
                        NetworkResponse>() {

                    @Override
                    public final NetworkResponse call(
                            NetworkResponse response) {

                        NetworkResponse response2 = null;
                        try {
                            response2 = handleResponse(MTLongInterceptor.this, response, finalRequest);
                        } catch (Throwable e3) {
                            String tag = "MTLongInterceptor.resp ";
                            String msg = "e = " + e3.getMessage();
                            PassportLogger.logWarning(tag, msg, "");
                        }
                        // If handleResponse throws, the response passes through unchanged.
                        return (response2 != null) ? response2 : response;
                    }
                }
        );
    }

    private static final String MTCP_CT_HANDLE = "mtcp-ct-handle";

    private static final String TOKEN_NAME = "mtcp-tn";

    private static final String ERROR_CODE = "mtcp-error-code";

    private static final String MTCP_VERSION = "mtcp-version";

    private static final String MTCP_TOKEN = "mtcp-token";
}
