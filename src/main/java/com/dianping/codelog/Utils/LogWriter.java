package com.dianping.codelog.Utils;

import android.text.TextUtils;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes code-log entries: each entry is built and handed on by an AsyncLogTask on one log thread;
 * error entries are uploaded to the app-log endpoint (AppLogUrlBuilder), or kept in
 * pendingErrorLogs until CodeLog is initialized.
 */
public final class LogWriter {
    public static final ConcurrentLinkedQueue<JSONObject> pendingErrorLogs = new ConcurrentLinkedQueue<>();
    public static final ExecutorService executor = JarvisExecutors.createExecutor("codelog-writer");

    private LogWriter() {
    }

    /** Queues one entry: level is "error" or "normal", cls the tagged class name, msg the text. */
    public static void write(String level, String cls, String msg, boolean isThrow, FailCallback callback) {
        executor.execute(new AsyncLogTask(level, cls, msg, isThrow, callback));
    }

    /** Uploads the error entries kept before CodeLog was initialized, in one batch. */
    public static void init() {
        final JSONArray array = new JSONArray();
        JSONObject entry;
        while ((entry = pendingErrorLogs.poll()) != null) {
            array.put(entry);
        }
        if (array.length() == 0) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uploadErrorLogs(array.toString(), null);
            }
        });
    }

    /** A missing tag is empty; surrounding blanks are dropped. */
    public static String normalizeTag(String tag) {
        return tag == null ? "" : tag.trim();
    }

    /** The category an entry is filed under: blanks inside it become underscores. */
    public static String formatTag(String tag) {
        return tag == null ? "" : tag.trim().replaceAll("\\s+", "_");
    }

    /** Text that holds a JSON object is kept as that object; any other text stays as it is. */
    public static Object parseExtra(String extra) {
        if (extra != null && extra.trim().startsWith("{")) {
            try {
                return new JSONObject(extra);
            } catch (JSONException ignored) {
            }
        }
        return extra;
    }

    /** The entry as it is written and uploaded: level, time, category, log (and whether a Throwable class logged it). */
    public static JSONObject buildLogJson(String level, long time, String category, Object log, boolean isThrow) {
        try {
            JSONObject json = new JSONObject();
            json.put("level", level);
            json.put("time", String.valueOf(time));
            json.put("category", category);
            json.put("log", log == null ? "" : log);
            json.put("isThrow", isThrow);
            if (!TextUtils.isEmpty(CodelogUtils.appName)) {
                json.put("bizName", CodelogUtils.appName);
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /** POSTs a JSON array of entries; the callback hears of a failed upload (no answer or not 2xx). */
    public static void uploadErrorLogs(String body, FailCallback callback) {
        boolean ok = false;
        HttpURLConnection connection = null;
        try {
            String url = AppLogUrlBuilder.buildAppLogUrl();
            if (!TextUtils.isEmpty(url)) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
                int code = connection.getResponseCode();
                ok = code >= 200 && code < 300;
                InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!ok && callback != null) {
            callback.onFail();
        }
    }
}
