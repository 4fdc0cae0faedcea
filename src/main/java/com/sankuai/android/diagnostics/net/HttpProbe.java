/*
 * Makes one HttpURLConnection request and reports the outcome as an HttpResult instead of
 * throwing: status, headers, body text and any Throwable. fetchWithCallback reads a 200 response
 * line by line. Without a callback it appends each line to body; with one it hands each line to
 * the callback and leaves body empty. fetch is the form with no callback and UTF-8.
 */
package com.sankuai.android.diagnostics.net;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpProbe {

    public static HttpResult fetch(String url) {
        return fetchWithCallback(url, null, null);
    }

    public static HttpResult fetchWithCallback(String urlStr, String charsetName, LineCallback.LineCallbackBase callback) {
        HttpResult result = new HttpResult();
        result.headers = new HashMap<>();
        result.body = new StringBuilder();
        // A null charset falls back to UTF-8; the second NetworkDns lookup passes GBK instead.
        charsetName = charsetName == null ? "UTF-8" : charsetName;

        HttpURLConnection urlConnection = null;
        LineNumberReader r = null;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setReadTimeout(20 * 1000);
            // Reading the header fields opens the connection, which is why the timeouts are set
            // first; a failure here leaves statusCode at 0 with error set.
            Map<String, List<String>> headers = urlConnection.getHeaderFields();
            if (headers != null) result.headers.putAll(headers);
            result.statusCode = urlConnection.getResponseCode();
            // Any status other than 200, such as 204 or 404, returns here with headers but an
            // empty body, and the finally block still disconnects.
            if (result.statusCode != HttpURLConnection.HTTP_OK)
                return result;
            InputStream inputStream = urlConnection.getInputStream();

            r = new LineNumberReader(new InputStreamReader(inputStream, charsetName));

            String line;
            while ((line = r.readLine()) != null) {
                if (callback != null) {
                    callback.onLine(line);
                } else {
                    // Lines are joined with no separator, so a two-line body "a" and "b" becomes
                    // "ab".
                    result.body.append(line);
                }
            }
        } catch (Throwable e) {
            // Every Throwable, Errors included, ends up here, so callers must inspect error and
            // statusCode rather than catch anything.
            result.error = e;
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }


    /**
     * Result holder; headers is a raw HashMap from header name to a List<String> of values, copied
     * from getHeaderFields.
     */
    public static final class HttpResult {
        public int statusCode;
        public HashMap headers;
        public StringBuilder body;
        public Throwable error;
    }
}
