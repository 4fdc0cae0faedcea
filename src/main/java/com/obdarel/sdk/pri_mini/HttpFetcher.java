/*
 * Performs one GET request with fixed User-Agent and charset headers, plus caller headers and the
 * timeouts and redirect policy from FetchConfig. A 200 body is copied into memory through
 * StreamUtils; codes 300 to 303 and 305 only read the Location header; any other code disconnects
 * and returns. The connection is disconnected on every path, and any throwable is rethrown
 * unchanged after cleanup.
 */
package com.obdarel.sdk.pri_mini;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HttpFetcher {
    /**
     * hashMap must be non-null and hold String keys and values. Each entry becomes a request
     * property and replaces a fixed header of the same name.
     */
    public static void fetch(FetchConfig fetchConfig, URL url, HashMap hashMap) throws IOException {
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            // The opened connection is passed through HttpURLWrapper first, and the cast requires
            // an HTTP or HTTPS URL.
            httpURLConnection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
            httpURLConnection.setRequestProperty("User-Agent", "Turing");
            httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
            if (!hashMap.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
            }
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setConnectTimeout(fetchConfig.connectTimeout);
            httpURLConnection.setReadTimeout(fetchConfig.readTimeout);
            httpURLConnection.setInstanceFollowRedirects(fetchConfig.followRedirects);
            // getResponseCode sends the request, so connection and timeout errors surface here and
            // reach the catch.
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != 200) {
                // 305 takes the same path as codes 300 to 303.
                if (responseCode != 305) {
                    switch (responseCode) {
                        case 300:
                        case 301:
                        case 302:
                        case 303:
                            break;
                        default:
                            try {
                                httpURLConnection.disconnect();
                            } catch (Throwable th3) {
                            }
                            return;
                    }
                }
                // Redirect: the Location header is read but not followed.
                httpURLConnection.getHeaderField("Location");
                try {
                    httpURLConnection.disconnect();
                } catch (Throwable th4) {
                }
                return;
            }
            bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            StreamUtils.copy(bufferedInputStream, byteArrayOutputStream);
            URL url2 = httpURLConnection.getURL();
            // getURL gives the final address after any redirects followed when followRedirects is
            // true, so a host change shows up here.
            if (!url.getHost().equals(url2.getHost())) {
                url2.toString();
            }
            byteArrayOutputStream.toByteArray();
        } catch (Throwable th) {
            StreamUtils.closeQuietly(bufferedInputStream);
            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Throwable th7) {
                }
            }
            // Cleanup runs first, then the original throwable, checked or not, propagates although
            // only IOException is declared.
            throw sneakyThrow(th);
        }
        StreamUtils.closeQuietly(bufferedInputStream);
        try {
            httpURLConnection.disconnect();
        } catch (Throwable th2) {
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
