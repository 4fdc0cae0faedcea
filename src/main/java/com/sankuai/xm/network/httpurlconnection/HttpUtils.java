package com.sankuai.xm.network.httpurlconnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's plain HTTP calls over HttpURLConnection: one request, the whole answer read into a
 * HttpResult (status, body, the Location of a redirect, length and the response headers).
 */
public final class HttpUtils {

    /** One HTTP answer; headers keep every value of a name, as HttpURLConnection gives them. */
    public static final class HttpResult {
        public int statusCode;
        public String body;
        public String redirectUrl;
        public long contentLength;
        public HashMap<String, List<String>> headers;

        public int getStatusCode() {
            return statusCode;
        }

        public String getBody() {
            return body;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public long getContentLength() {
            return contentLength;
        }

        public HashMap<String, List<String>> getHeaders() {
            return headers;
        }
    }

    private HttpUtils() {
    }

    public static HttpResult get(int connectTimeout, int readTimeout, String url, Map<String, String> headers) throws IOException {
        return request("GET", connectTimeout, readTimeout, url, null, headers);
    }

    public static HttpResult post(int connectTimeout, String url, String body, int readTimeout, Map<String, String> headers) throws IOException {
        return request("POST", connectTimeout, readTimeout, url, body, headers);
    }

    public static HttpResult put(int connectTimeout, String url, String body, int readTimeout, Map<String, String> headers) throws IOException {
        return request("PUT", connectTimeout, readTimeout, url, body, headers);
    }

    public static HttpResult delete(int connectTimeout, int readTimeout, String url, Map<String, String> headers) throws IOException {
        return request("DELETE", connectTimeout, readTimeout, url, null, headers);
    }

    private static HttpResult request(String method, int connectTimeout, int readTimeout, String url, String body,
            Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(false);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            HttpResult result = new HttpResult();
            result.statusCode = connection.getResponseCode();
            result.redirectUrl = connection.getHeaderField("Location");
            result.contentLength = connection.getContentLengthLong();
            result.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    result.headers.put(header.getKey(), header.getValue());
                }
            }
            InputStream in = result.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            result.body = in == null ? "" : read(in);
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
