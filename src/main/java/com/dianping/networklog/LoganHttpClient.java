/*
 * Sends POST requests to the log upload server over HTTPS and returns the response body as a
 * string. buildUrl picks a host from the beta flag and the overseas-host setting, appends the
 * caller's path and lets LoganInfo add a region. doPostRequest opens a connection through the
 * ConnectionFactory, streams the optional body, reads the whole reply and logs the outcome both to
 * debug output and to the log core. One instance is shared through HttpClientHolder, and every
 * request on it reuses the same 1 KB buffer for copying in both directions.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.util.IoUtils;
import com.dianping.networklog.util.LoganInfo;
import com.dianping.networklog.util.LoganLog;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

class LoganHttpClient {

    private static final String TAG = "LoganHttpClient";
    private static String prodHost = "upload.example";
    private static String testHost = "upload.test.example";
    /**
     * Copy buffer for both the request body and the response; each read moves at most 1024 bytes.
     */
    private final byte[] buffer = new byte[1024];
    /**
     * Every connection is opened through this factory, which wraps it with HttpURLWrapper.
     */
    private final ConnectionFactory connectionFactory = new DefaultConnectionFactory();

    public LoganHttpClient() {
    }

    public static LoganHttpClient getInstance() {
        return HttpClientHolder.INSTANCE;
    }

    @VisibleForTesting
    public String buildUrl(String path) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://");
        String host;
        // In beta builds the configured uploadHost is used only when overseas hosts are enabled
        // and it is non-empty; otherwise testHost is used.
        if (Logan.beta) {
            host = LoganConfig.uploadHost;
            if (!LoganConfig.isOverseasHostEnabled() || TextUtils.isEmpty(host)) {
                host = testHost;
            }
        } else {
            host = LoganConfig.logDirectory;
            if (!LoganConfig.isOverseasHostEnabled() || TextUtils.isEmpty(host)) {
                host = prodHost;
            }
        }
        builder.append(host);
        builder.append(path);
        // Called after the host and path are appended, so LoganInfo sees the full URL in the
        // builder.
        LoganInfo.addRegionToUrl(builder);
        return builder.toString();
    }

    public String doPostRequest(String path, InputStream postData, Map<String, String> headerMap) {
        // A null or empty path returns null without touching the network, unlike a failed request,
        // which returns an empty string.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        LoganLog.logDebug(TAG, TAG + " doPostRequest: path - " + path
                + "; headerMap - " + headerMap);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        // Stays empty if any later step throws, so callers get "" on a network or I/O failure.
        String result = "";
        try {
            String url = buildUrl(path);
            URL urlObject = new URL(url);
            connection = connectionFactory.createConnection(urlObject);
            if (headerMap != null) {
                for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Both the connect and the read timeouts are 30 seconds.
            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            // Without a body no output stream is opened, and the request goes out when
            // getInputStream is called below.
            if (postData != null) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                int length;
                while ((length = postData.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // For an error status (400 and above) getInputStream throws, which lands in the catch
            // and leaves result empty.
            inputStream = connection.getInputStream();
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            byteArrayOutputStream.flush();
            // Decoded with the platform default charset.
            result = byteArrayOutputStream.toString();
            LoganLog.logDebug(TAG, TAG + " doPostRequest: path - " + path
                    + "; response - " + result);
            NewLoganCore.getInstance()
                    .log(TAG + " doPostRequest: path - " + path + "; response - " + result);
        } catch (Exception e) {
            // Any exception, including a malformed URL or a timeout, is only logged; the method
            // still returns the empty result.
            LoganLog.logDebug(TAG, TAG + " doPostRequest: path - " + path
                    + "; error - " + e.getMessage());
            NewLoganCore.getInstance()
                    .log(TAG + " doPostRequest: path - " + path + "; error - " + e.getMessage());
        } finally {
            // Runs whether or not the request succeeded; postData is closed here as well, so the
            // caller's stream is consumed and closed by this call.
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(postData);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * INSTANCE is created the first time getInstance touches this holder class.
     */
    public static class HttpClientHolder {
        static final LoganHttpClient INSTANCE = new LoganHttpClient();
    }

    @VisibleForTesting
    public static class DefaultConnectionFactory implements ConnectionFactory {
        @Override
        public HttpURLConnection createConnection(URL url) throws IOException {
            return (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
        }
    }

    /**
     * Creates an HttpURLConnection for a URL; the default implementation wraps
     * url.openConnection().
     */
    public interface ConnectionFactory {
        HttpURLConnection createConnection(URL url) throws IOException;
    }
}
