/*
 * Performs a single HTTP request and collects status, headers and body into an HttpResponse
 * without ever throwing. The connection goes through HttpURLWrapper and can carry common stats
 * parameters as request headers. The body is read only for a 200 response. Any failure leaves
 * whatever was filled so far, with code 0 if no status was received.
 */
package com.sankuai.sailor.infra.commons.diagnose.util;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;
import com.sankuai.sailor.infra.base.network.CommonParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HttpRequester {

    public static HttpResponse request(String url, String method, boolean useCmdParams) {
        HttpResponse response = new HttpResponse();
        response.headers = new HashMap();
        response.body = new StringBuilder();
        LineNumberReader lineNumberReader = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(new URL(url).openConnection());
            // Connect waits up to 10 s and each read up to 20 s; a timeout falls into the catch
            // below.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod(method);
            if (useCmdParams) {
                for (Map.Entry entry : (Set<Map.Entry>) CommonParams.buildStatsParams(url).entrySet()) {
                    String next = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // Parameters with null or empty values are not sent.
                    if (!TextUtils.isEmpty(value)) {
                        urlConnection.setRequestProperty(next, value);
                    }
                }
            }
            // Reading header fields opens the connection, so request properties must be set before
            // this line. HttpURLConnection also lists the status line under a null key, which the
            // HashMap keeps.
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            if (headerFields != null) {
                response.headers.putAll(headerFields);
            }
            response.code = urlConnection.getResponseCode();
            // Non-200 responses return with headers and code but an empty body.
            if (response.code != 200) {
                return response;
            }
            InputStream inputStream = urlConnection.getInputStream();
            lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream, "UTF-8"));
            while (true) {
                String line = lineNumberReader.readLine();
                if (line == null) {
                    break;
                }
                // Line breaks are dropped, so a two-line body "a" then "b" is stored as "ab".
                response.body.append(line);
            }
        } catch (Throwable unused) {
        } finally {
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException e) {
                }
            }
        }
        return response;
    }

    public static final class HttpResponse {
        // 响应码
        public int code;
        // 响应头
        public HashMap headers;
        // 响应体
        public StringBuilder body;
    }
}
