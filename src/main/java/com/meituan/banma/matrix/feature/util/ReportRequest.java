/*
 * Sends data to an HTTP endpoint in one of two ways. request posts a string map as a JSON object
 * and returns the response body text, and reportFile uploads a file's raw bytes with PUT and
 * reports whether the server answered 200. Both wrap their connection through
 * HttpURLWrapper.wrapURLConnection, apply the same 10-second connect and read timeouts, and turn
 * any exception into null or false instead of throwing. Each call opens its own connection and
 * releases its streams and the connection in a finally block, so calls share only the timeout
 * constant.
 */
package com.meituan.banma.matrix.feature.util;

import android.text.TextUtils;

import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class ReportRequest {

    /**
     * Milliseconds (10 s), applied to both the connect and the read timeout of every connection.
     */
    private static final int TIME_OUT = 10000;

    /**
     * Returns the body only when the status is exactly 200. Any other status, a malformed URL or
     * any I/O or JSON error yields null, so callers cannot tell these failures apart. A null map
     * still sends the POST, just with no body.
     */
    public static String request(String urlString, Map<String, String> map) {
        OutputStream out = null;
        InputStream input = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(url.openConnection());
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            // Opening the output stream connects. The body must be fully written before
            // getResponseCode, because that call finishes sending the request and waits for the
            // reply.
            out = new DataOutputStream(conn.getOutputStream());
            if (map != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    // Entries with a null or empty key or value are dropped, so {"a":"1","b":""}
                    // is sent as {"a":"1"}.
                    if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    if (TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                if (!TextUtils.isEmpty(jsonObject.toString())) {
                    out.write(jsonObject.toString().getBytes());
                }
            }

            // 读取返回内容
            if (conn.getResponseCode() == 200) {
                // Kept in a field so the finally block closes it even if streamToString fails
                // partway.
                input = conn.getInputStream();
                return streamToString(input);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Close failures are ignored so they cannot replace the return value already chosen in
            // the try block.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the stream to its end in 4 KB chunks, closes it, and decodes the collected bytes with
     * the platform default charset. An empty stream gives "", and any read error gives null.
     */
    private static String streamToString(InputStream inputStream) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] buf = new byte[1024 * 4];
            int n;
            while ((n = inputStream.read(buf)) != -1) {
                byteArrayOutputStream.write(buf, 0, n);
            }
            byteArrayOutputStream.flush();
            inputStream.close();
            byte[] data = byteArrayOutputStream.toByteArray();
            return new String(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false without connecting when the path is empty or the file does not exist.
     * Otherwise it streams the file as the PUT body and returns true only for status 200. Every
     * exception is swallowed and falls through to the final return false.
     */
    public static boolean reportFile(String url, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fileInputStream = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(urlObj.openConnection());
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");

            // Labels the body as a zip archive whatever the file holds; the file content is not
            // inspected.
            conn.setRequestProperty("content-type", "application/zip");

            dos = new DataOutputStream(conn.getOutputStream());
            fileInputStream = new FileInputStream(file);
            int len = -1;
            byte[] buffer = new byte[1024 * 4];
            // len is the count actually read, so a final partial chunk writes only those bytes.
            while ((len = fileInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, len);
            }
            // Flushing before asking for the status ensures every file byte has been handed to the
            // connection.
            dos.flush();
            int code = conn.getResponseCode();
            return code == 200;
        } catch (Exception ignored) {
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached only after an exception was caught in the try block.
        return false;
    }
}
