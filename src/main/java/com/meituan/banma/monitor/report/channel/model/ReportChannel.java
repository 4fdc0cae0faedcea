package com.meituan.banma.monitor.report.channel.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.banma.monitor.MonitorCallbackManager;
import com.meituan.banma.monitor.net.ResponseErrorException;
import com.meituan.banma.monitor.net.ResponseWrapper;
import com.meituan.banma.monitor.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One upload channel of the monitor: posts the cached rows as a JSON array to the host's report
 * URL (MonitorCallbackManager.reportUrl() plus the channel's path) and tells the caller which ids
 * went up, so that only those rows are deleted.
 */
public abstract class ReportChannel<T> {
    private static final String TAG = "ReportChannel";
    static final int LIMIT = 100;

    public interface ReportCallback {
        void onSuccess(List<Long> ids);

        void onError(List<Long> ids, ResponseErrorException e);
    }

    protected abstract List<T> getCachedData();

    protected abstract long getId(T bean);

    protected abstract String getPath();

    public void reportCachedData(ReportCallback callback) {
        List<T> beans = getCachedData();
        if (beans == null || beans.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (T bean : beans) {
            ids.add(getId(bean));
        }
        String baseUrl = MonitorCallbackManager.getInstance().reportUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            callback.onError(ids, new ResponseErrorException("no report url"));
            return;
        }
        try {
            ResponseWrapper<?> result = new Gson().fromJson(post(baseUrl + getPath(), new Gson().toJson(beans)),
                    ResponseWrapper.class);
            if (result == null || result.getCode() != 0) {
                callback.onError(ids, new ResponseErrorException(result == null ? "empty response" : result.getMsg()));
            } else {
                callback.onSuccess(ids);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            callback.onError(ids, new ResponseErrorException(String.valueOf(e.getMessage())));
        }
    }

    private static String post(String url, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ResponseErrorException("http " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
