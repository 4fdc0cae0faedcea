/*
 * Tags outgoing OkHttp requests with account headers and reacts to account errors in their
 * responses. intercept runs rewriteRequest, sends the result down the chain, then passes the
 * response to processResponse. If either step throws, the warning is logged and the untouched
 * request or response is used instead. rewriteRequest adds mtcp-version, an optional tk-context
 * and the token, sent either as mtcp-token or as the name, in mtcp-tn, of an existing header that
 * holds it. processResponse reads mtcp-version back from that same request to decide whether to
 * act, and both steps report a timing metric at each exit, labelled with the branch taken.
 */
package com.meituan.passport.standard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.passport.standard.utils.PassportLogger;
import com.meituan.passport.standard.utils.PassportUtils;
import com.meituan.passport.standard.utils.RequestMonitor;
import com.meituan.passport.standard.utils.StandardHornConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ShortLinkInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        Request newRequest = null;
        Response processedResponse = null;
        try {
            newRequest = rewriteRequest(request);
        } catch (final Throwable e) {
            PassportLogger.logWarning("MTShortInterceptor.req", "e = " + e.getMessage(), "");
        }
        // rewriteRequest hands back the original request on each skip path, so null here only
        // means it threw.
        if (newRequest == null) {
            return chain.proceed(request);
        }
        // Only the rewrite and response steps are guarded; an IOException from proceed reaches the
        // caller.
        final Response response = chain.proceed(newRequest);
        try {
            processedResponse = processResponse(response, newRequest);
        } catch (final Throwable e) {
            PassportLogger.logWarning("MTShortInterceptor.resp", "e = " + e.getMessage(), "");
        }
        return processedResponse != null ? processedResponse : response;
    }

    /**
     * Returns either the same request, on any skip, or a copy carrying mtcp-version plus token
     * headers; the boolean passed to reportRequestTime is true only for the copy.
     */
    public static Request rewriteRequest(final Request request) {
        // The wall-clock and thread-CPU start marks are passed to the reportRequestTime call at
        // whichever exit is taken.
        final long startNanoTimeRequest = System.nanoTime();
        final long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        if (!StandardHornConfig.initAndIsEnabled()) {
            PassportUtils.reportRequestTime(request, startNanoTimeRequest, false, "checkHorn", currentThreadTimeMillis);
            return request;
        }

        final Headers headers = request.headers();
        // A request already carrying mtcp-version is left alone, so passing through this code
        // again does not add a second set of headers.
        if (!TextUtils.isEmpty(headers.get("mtcp-version"))) {
            RequestMonitor.reportRequestUrl(null, request, false);
            PassportUtils.reportRequestTime(request, startNanoTimeRequest, false, "checkVersion", currentThreadTimeMillis);
            return request;
        }
        // Reported with true once the version check passes, whether or not the URL filter below
        // accepts the request.
        RequestMonitor.reportRequestUrl(null, request, true);

        if (!StandardHornConfig.shouldIntercept(request.url().toString())) {
            PassportUtils.reportRequestTime(request, startNanoTimeRequest, false, "checkWhiteList", currentThreadTimeMillis);
            return request;
        }
        // newBuilder starts from the original headers and addHeader appends; mtcp-version is known
        // to be absent here, so exactly one copy is sent.
        final Request.Builder newBuilder = request.newBuilder();
        newBuilder.addHeader("mtcp-version", "1");
        String userToken = PassportUtils.getUserToken();
        if (TextUtils.isEmpty(userToken)) {
            //未登录
            Request build = newBuilder.build();
            // With no token the request still counts as handled, carrying only mtcp-version.
            PassportUtils.reportRequestTime(build, startNanoTimeRequest, true, "checkLogin", currentThreadTimeMillis);
            return build;
        }

        String providerString = PassportUtils.getProviderString();
        // tk-context is added only when the provider string is non-empty; processResponse does not
        // read it.
        if (!TextUtils.isEmpty(providerString)) {
            newBuilder.addHeader("tk-context", providerString);
        }
        if (StandardHornConfig.isCtnEnabled()) {
            //如果开启了 CTN ，且存在命中的字段，就只配置字段信息
            for (int i = 0; i < headers.size(); i++) {
                final String s = headers.value(i);
                if (TextUtils.equals(s, userToken)) {
                    userToken = headers.name(i);
                    newBuilder.addHeader("mtcp-tn", userToken);
                    Request build = newBuilder.build();
                    PassportUtils.reportRequestTime(build, startNanoTimeRequest, true, "HasHit", currentThreadTimeMillis);
                    return build;
                }
            }
        }
        // Reached when CTN is off or no header holds the token value; the token itself then
        // travels in mtcp-token.
        newBuilder.addHeader("mtcp-token", userToken);
        Request build = newBuilder.build();
        PassportUtils.reportRequestTime(build, startNanoTimeRequest, true, "HasHit", currentThreadTimeMillis);
        return build;
    }

    /**
     * A response to a tagged request that no interceptor handled yet gains mtcp-ct-handle "1". A
     * login-error code can trigger logout, but only if the token sent with the request is still
     * the current one.
     */
    public static Response processResponse(final Response response, final Request newRequest) {
        final long startNanoTimeRequest = System.nanoTime();
        final Headers respHeaders = response.headers();
        if (respHeaders == null) {
            PassportUtils.reportResponseTime(startNanoTimeRequest, response, "header_is_null", false);
            return response;
        }
        // An empty code is reported with the -999 marker, which reportResponseUrl turns into a
        // placeholder status, but there is no return, so a tagged request still goes on to be
        // marked below.
        final String errorCode = respHeaders.get("mtcp-error-code");
        if (TextUtils.isEmpty(errorCode)) {
            RequestMonitor.reportResponseUrl(null, newRequest, false, "-999");
            PassportUtils.reportResponseTime(startNanoTimeRequest, response, "未命中标准化", false);
        }
        final Headers headers = newRequest.headers();
        // Only requests that carry mtcp-version (as rewriteRequest tags them) are handled.
        if (headers == null || TextUtils.isEmpty(headers.get("mtcp-version"))) {
            RequestMonitor.reportResponseUrl(null, newRequest, false, errorCode);
            PassportUtils.reportResponseTime(startNanoTimeRequest, response, "未命中标准化", false);
            return response;
        }
        // From here on the request counts as handled in the metrics.
        RequestMonitor.reportResponseUrl(null, newRequest, true, errorCode);
        // mtcp-ct-handle marks a response that is already handled, so it is processed at most once;
        // the built response carries the mark.
        final String ctHandle = respHeaders.get("mtcp-ct-handle");
        if (TextUtils.isEmpty(ctHandle))
        {
            final Response.Builder builder = response.newBuilder();
            builder.addHeader("mtcp-ct-handle", "1");
            final String url = newRequest.url().toString();
            // Status 400 or 431 is tested before the error code, so such a response is only marked
            // and reported as oversize, with toHostPath of its URL.
            if (response.code() == 400 || response.code() == 431) {
                PassportLogger.logWarning("MTShortInterceptor.resp", ",resp.statusCode() = " + response.code(), "url = " + url);
                RequestMonitor.reportOversize(response.code(), PassportUtils.toHostPath(url), "短链");
                //请求包过长，不退登
                final Response build = builder.build();
                PassportUtils.reportResponseTime(startNanoTimeRequest, build, "请求超长", true);
                return build;
            }
            // Same header as errorCode, read again; InterceptorProviderImpl.loginErrorCodes
            // decides which codes lead to the logout branch.
            final String errorCode2 = respHeaders.get("mtcp-error-code");
            if (InterceptorProviderImpl.loginErrorCodes.contains(errorCode2)) //是登录过期错误码
            {
                String uploadedToken = "";
                // Recovers the token this request carried, mirroring rewriteRequest: mtcp-tn holds
                // a header name, so the token is that header's value; otherwise it is mtcp-token.
                // Example: mtcp-tn: Auth with Auth: abc gives abc.
                if (headers != null) {
                    final String tkHeader = headers.get("mtcp-tn");
                    if (!TextUtils.isEmpty(tkHeader)) {
                        uploadedToken = headers.get(tkHeader);
                    } else {
                        uploadedToken = headers.get("mtcp-token");
                    }
                }
                final String tokenNow = PassportUtils.getUserToken();
                // With no current token there is nothing left to log out, so the response is only
                // marked.
                if (!TextUtils.isEmpty(tokenNow)) {
                    if (TextUtils.equals(uploadedToken, tokenNow)) //发起请求的token和当前的token一致
                    {
                        final StringBuilder sb = new StringBuilder(64);
                        // tryToLogout's result only picks the metric label; the marked response is
                        // returned either way.
                        if (PassportUtils.tryToLogout(url, errorCode2, "短链")) {
                            sb.append("退登弹窗");
                        } else {
                            sb.append("退登不弹窗");
                        }
                        final Response build = builder.build();
                        PassportUtils.reportResponseTime(startNanoTimeRequest, build, sb.toString(), true);
                        return build;
                    }
                    // A different current token means the token changed after the request left, so
                    // this failure is not applied to the newer login.
                    PassportLogger.logWarning("MTShortInterceptor.resp", ",不退登,token不一致,", "url = " + url);
                    final Response build = builder.build();
                    PassportUtils.reportResponseTime(startNanoTimeRequest, build, "不退登,token不一致", true);
                    return build;
                }
                final Response build = builder.build();
                PassportUtils.reportResponseTime(startNanoTimeRequest, build, "已退登", true);
                return build;
            }
            // Any other error code, or none, is marked and returned without a logout.
            final Response build = builder.build();
            PassportUtils.reportResponseTime(startNanoTimeRequest, build, "不退登,非鉴权失败", true);
            return build;
        }
        // Already handled: the response is returned unchanged.
        PassportUtils.reportResponseTime(startNanoTimeRequest, response, "标准化请求已处理", true);
        return response;
    }
}
