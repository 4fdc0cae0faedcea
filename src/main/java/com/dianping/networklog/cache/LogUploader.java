/*
 * Sends a POST request to a log upload server and returns the body of an HTTP 200 response as
 * bytes. getInstance hands out a shared uploader. buildUrl chooses a host from the beta flag and
 * the overseas-host setting, appends the path and lets LoganInfo add the region. doPostRequest
 * opens the connection through a ConnectionFactory, streams the caller's input into the request
 * body and reads the reply through one pooled buffer. Failures are logged and give null.
 */
package com.dianping.networklog.cache;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.util.IoUtils;
import com.dianping.networklog.util.LoganInfo;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

@Deprecated
class LogUploader {

    private static LogUploader instance;

    /**
     * One pool is shared by every uploader. Each request takes a buffer before its try block and
     * returns it in finally.
     */
    private static final ByteArrayPool bufferPool = new ByteArrayPool(1024);

    @VisibleForTesting
    public static String prodHost = "logan.vendor.example";
    @VisibleForTesting
    public static String testHost = "logan.plat.test.vendor.example";

    /**
     * A non-null instance field takes precedence. Otherwise the holder class creates the default
     * uploader once, on first access, and JVM class initialization keeps that step thread-safe.
     */
    public static LogUploader getInstance() {
        if (instance != null) {
            return instance;
        }

        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        static final LogUploader instance = new LogUploader();
    }

    private ConnectionFactory connectionFactory;

    public LogUploader() {
        this(new DefaultConnectionFactory());
    }

    /**
     * The factory is the single point where connections are created, so a caller can supply its
     * own connections in place of real network ones.
     */
    public LogUploader(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public interface ConnectionFactory {
        HttpURLConnection openConnection(URL url) throws IOException;
    }

    @VisibleForTesting
    public static class DefaultConnectionFactory implements ConnectionFactory {

        @Override
        public HttpURLConnection openConnection(URL url) throws IOException {
            return (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
        }
    }

    @VisibleForTesting
    public String buildUrl(String path) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://");
        String host;
        // The configured host is used only when overseas hosts are enabled; otherwise the built-in default
        if (Logan.getBeta()) {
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
        urlBuilder.append(host);
        urlBuilder.append(path);
        LoganInfo.addRegionToUrl(urlBuilder);

        return urlBuilder.toString();
    }

    /**
     * An empty or null path returns null without any network call. Otherwise the result is the
     * response body for status 200, and null for any other status or on an exception.
     */
    public byte[] doPostRequest(String path, InputStream inputStream, Map<String, String> headers) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (Logan.getDebug()) {
            Objects.toString(headers);
        }

        // The same buffer first carries the upload and then the download, one after the other.
        byte[] tempBuffer = bufferPool.take(1024);
        byte[] resultBytes = null;

        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStream responseInputStream = null;

        try {
            String requestUrl = buildUrl(path);
            URL url = new URL(requestUrl);
            connection = connectionFactory.openConnection(url);

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Connecting and reading can each take up to 30 seconds before an exception ends the
            // request.
            connection.setReadTimeout(30 * 1000);
            connection.setConnectTimeout(30 * 1000);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            // Without an input stream, the POST is sent with no body.
            if (inputStream != null) {
                connection.setDoOutput(true);
                outputStream = connection.getOutputStream();
                int readBytes;
                while ((readBytes = inputStream.read(tempBuffer)) != -1) {
                    outputStream.write(tempBuffer, 0, readBytes);
                }
                outputStream.flush();
            }

            // This call sends the request and blocks until the status line arrives.
            int statusCode = connection.getResponseCode();

            Logan.getDebug();

            // Any other status leaves resultBytes null, so a caller sees the same result as for an
            // exception.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                ByteArrayOutputStream resultOutputStream = new ByteArrayOutputStream();
                responseInputStream = connection.getInputStream();
                int readLen;
                while ((readLen = responseInputStream.read(tempBuffer)) != -1) {
                    resultOutputStream.write(tempBuffer, 0, readLen);
                }
                resultBytes = resultOutputStream.toByteArray();
            }

            String resultStr = "";
            if (resultBytes != null) {
                resultStr = new String("");
            }
            Logan.getDebug();
            Logan.w("doPostRequest response:" + resultStr, 1);
        } catch (Exception e) {
            Logan.getDebug();
            Logan.w("doPostRequest exception:" + Log.getStackTraceString(e), 1);
        } finally {
            // The caller's inputStream is closed here too, so it must not be reused after this
            // call.
            bufferPool.recycle(tempBuffer);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(responseInputStream);
            IoUtils.closeQuietly(inputStream);
            if (connection != null) {
                connection.disconnect();
            }
        }

        return resultBytes;
    }
}
