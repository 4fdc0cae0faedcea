package com.meituan.android.yoda.network.retrofit;

import android.net.Uri;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.RequestCallback;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment2;
import com.meituan.android.yoda.interfaces.ResultCallback;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The verification server's requests. An answer is {status: 1, data: {...}} or {status: 0, error: {code,
 * message}}; a request that gets no answer (or is cancelled) fails as the service being unavailable.
 */
public final class RetrofitManager2 {
    private static final RetrofitManager2 INSTANCE = new RetrofitManager2();
    private static final int TIMEOUT_MS = 5000;
    private final Set<HttpURLConnection> open = ConcurrentHashMap.newKeySet();

    public static RetrofitManager2 getInstance() {
        return INSTANCE;
    }

    /** GETs url on the calling thread; the callback hears the answer's data for the url's request code. */
    public void fetch(String url, ResultCallback<YodaResult> callback) {
        call(url, null, callback);
    }

    /** The network service's start: nothing to build, each request opens its own connection. */
    public void init() {
    }

    /** Cancels the requests still open: each fails as the service being unavailable. */
    public void cancel() {
        for (HttpURLConnection connection : open) {
            connection.disconnect();
        }
    }

    /** The network service's end: its open requests are cancelled. */
    public void release() {
        cancel();
    }

    /** A verification's callback request: POSTs its token to the callback url. */
    public void send(String url, String token, RequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        request(url, params, callback);
    }

    /** The network service's form of request: the caller's params (NetworkBase.fillCommonParams ...) are the form. */
    public void request(String url, int type, String sessionId, String token, String extra, boolean debug, HashMap params,
            ResultCallback callback) {
        request(url, asForm(params), callback);
    }

    /** A face step's request: its params (the capture ...) are the form; its listener hears the answer. */
    public void requestFace(String url, int type, String sessionId, String token, String extra, boolean debug, HashMap params,
            FaceDetectionSubFragment2.FaceDetectionListener callback) {
        request(url, asForm(params), callback);
    }

    private static Map<String, String> asForm(Map<?, ?> params) {
        HashMap<String, String> form = new HashMap<>();
        for (Map.Entry<?, ?> param : params.entrySet()) {
            form.put(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        return form;
    }

    /** POSTs the form params to url on the calling thread; the callback hears the answer as fetch's does. */
    public void request(String url, Map<String, String> params, ResultCallback<YodaResult> callback) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(Uri.encode(param.getKey())).append('=')
                    .append(Uri.encode(param.getValue()));
        }
        call(url, form.toString(), callback);
    }

    @SuppressWarnings("unchecked")
    private void call(String url, String form, ResultCallback<YodaResult> callback) {
        String requestCode = Uri.parse(url).getQueryParameter("requestCode");
        JSONObject answer;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            open.add(connection);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                answer = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            YodaLogger.logError("RetrofitManager2", "request failed, url = " + url, e);
            callback.onError(requestCode, new Error(com.meituan.android.yoda.activity.YodaRouterTransparentActivity.CODE_SERVICE_UNAVAILABLE,
                    "verification service unavailable for " + requestCode));
            return;
        } finally {
            if (connection != null) {
                open.remove(connection);
                connection.disconnect();
            }
        }
        if (answer.optInt("status") == 1) {
            YodaResult result = new YodaResult();
            JSONObject data = answer.optJSONObject("data");
            result.data = new Gson().fromJson(data == null ? "{}" : data.toString(), Map.class);
            callback.onSuccess(result, requestCode);
        } else {
            JSONObject error = answer.optJSONObject("error");
            callback.onError(requestCode, error == null ? new Error(-1)
                    : new Error(error.optInt("code", -1), error.optString("message")));
        }
    }
}
