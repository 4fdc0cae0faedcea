package com.sankuai.xm.network.httpurlconnection;

import com.sankuai.xm.base.HttpRequest;
import com.sankuai.xm.log.Logger2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends the IM SDK's HTTP requests, one after another on its own thread: the body is posted as JSON and the
 * reply handed to the request's callback (see HttpUrlConnectionBase).
 */
public final class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "im-http");
        thread.setDaemon(true);
        return thread;
    });

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Sends the request after delayMillis. */
    public void submit(HttpRequest request, long delayMillis) {
        executor.schedule(() -> send(request), delayMillis, TimeUnit.MILLISECONDS);
    }

    private static void send(HttpRequest request) {
        JSONObject reply;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(String.valueOf(request.body).getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                request.callback.onFailure(status, "http " + status);
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                reply = new JSONObject(body.toString("UTF-8"));
            }
        } catch (Exception e) {
            Logger2.error("HttpManager", e, "%s failed", request.url);
            request.callback.onFailure(-1, String.valueOf(e.getMessage()));
            return;
        }
        int code = reply.optInt("rescode");
        if (code != 0) {
            request.callback.onFailure(code, reply.optString("message"));
            return;
        }
        try {
            request.callback.onSuccess(reply);
        } catch (Exception e) {
            Logger2.error("HttpManager", e, "%s: answer not handled", request.url);
            request.callback.onFailure(-1, String.valueOf(e.getMessage()));
        }
    }
}
