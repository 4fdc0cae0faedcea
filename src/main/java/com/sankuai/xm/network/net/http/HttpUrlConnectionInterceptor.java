/*
 * Terminal link of every chain that RealCall builds. It sends the request through HttpUtils
 * according to the method code, then copies the HttpResult into a new NetResponse. It never calls
 * proceed, so the chain stops here and the response travels back through the client interceptors
 * in reverse order.
 */
package com.sankuai.xm.network.net.http;

import android.text.TextUtils;

import com.sankuai.xm.network.httpurlconnection.HttpUtils;
import com.sankuai.xm.network.net.NetRequest;
import com.sankuai.xm.network.net.NetResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HttpUrlConnectionInterceptor implements HttpInterceptor {
    @Override
    public final NetResponse intercept(final InterceptorChain chain) throws Exception {
        NetResponse response = null;
        HttpUtils.HttpResult responseData = null;
        final NetRequest request = chain.getRequest();
        // Timeouts narrow from long to int. RealCall has already made both positive.
        final int connTimeOut = (int) request.getConnectTimeout();
        final int readTimeOut = (int) request.getReadTimeout();
        // A null body goes out as an empty string for POST and PUT.
        String postData = request.getBody() != null ? request.getBody() : "";
        String url = request.getUrl();
        String redirectUrl = null;
        Map<String, String> headers = request.getHeaders();
        if (!TextUtils.isEmpty(redirectUrl)) {
            url = redirectUrl;
            if (headers == null) {
                headers = new HashMap<>();
            }
        }
        // GET and DELETE take no body. POST and PUT pass postData, and their argument order
        // differs from GET's.
        switch (request.getMethod()) {
            case 0: // GET
                responseData = HttpUtils.get(connTimeOut, readTimeOut, url, headers);
                break;
            case 1: // POST
                responseData = HttpUtils.post(connTimeOut, url, postData, readTimeOut, headers);
                break;
            case 2: // PUT
                responseData = HttpUtils.put(connTimeOut, url, postData, readTimeOut, headers);
                break;
            case 3: // DELETE
                responseData = HttpUtils.delete(connTimeOut, readTimeOut, url, headers);
                break;
            default:
                break;
        }

        response = new NetResponse();
        response.setStatusCode(responseData.getStatusCode());
        response.setBody(responseData.getBody());
        response.setRedirectUrl(responseData.getRedirectUrl());
        response.setContentLength(responseData.getContentLength());
        int port = 0;
        if (!TextUtils.isEmpty(request.getUrl()) && request.getUrl().startsWith("https://")) {
            port = 8;
        }
        response.setPort(port);
        // Result headers are read as a HashMap of lists, and only each list's first element is
        // kept. A header sent twice keeps its first value, and one with a null or empty list is
        // left out.
        if (responseData.getHeaders() != null) {
            HashMap hashMap = new HashMap();
            Set<Map.Entry> entryList = (Set<Map.Entry>) ((HashMap) responseData.getHeaders()).entrySet();
            for (Map.Entry entry : entryList) {
                if (entry.getValue() != null && !((List) entry.getValue()).isEmpty()) {
                    hashMap.put(entry.getKey(), ((List) entry.getValue()).get(0));
                }
            }
            response.setHeaders(hashMap);
        }
        return response;
    }
}
