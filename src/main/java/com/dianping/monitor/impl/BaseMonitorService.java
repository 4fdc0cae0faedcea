package com.dianping.monitor.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.MonitorService;
import com.dianping.monitor.MonitorSwitch;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import dianping.com.nvlinker.stub.IMonitorService;

/**
 * Base of the app's command monitors. Each entry is a line of tab-separated fields (time, command,
 * network, tunnel, code, request bytes, response bytes, response time, ip, extra); lines are
 * sampled per call, queued, and posted to the broker's /commandbatch in batches of up to
 * BATCH_SIZE. Subclasses name the user by union id.
 */
public abstract class BaseMonitorService implements MonitorService, IMonitorService {

    public static final int BATCH_SIZE = 20;
    public static final ExecutorService uploader = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "monitor-uploader");
            t.setDaemon(true);
            return t;
        }
    });

    public final Context context;
    public final int appId;
    public final String appVersion;
    public final List<String> pending = new ArrayList<>();
    public final Random random = new Random();

    public BaseMonitorService(Context context, int appId) {
        this(context, appId, null);
    }

    public BaseMonitorService(Context context, int appId, String appVersion) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.appVersion = appVersion;
    }

    public abstract String getUnionid();

    /** The command reported for a URL; subclasses may shorten it. */
    public String getCommand(String url) {
        return url;
    }

    @Override
    public void report(HashMap tags, HashMap values) {
        JSONObject json = new JSONObject();
        try {
            json.put("tags", new JSONObject(tags == null ? new HashMap() : tags));
            json.put("values", new JSONObject(values == null ? new HashMap() : values));
        } catch (Exception e) {
            return;
        }
        pv4(System.currentTimeMillis(), "report", 0, 0, 0, 0, 0, 0, "", json.toString(), 100);
    }

    @Override
    public void pv(long time, String command, int network, int code, int requestBytes, int responseBytes, int responseTime, int tunnel) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, "", "", 100);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
        pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, 100);
    }

    @Override
    public void pv3(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, int sampleRate) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, "", sampleRate);
    }

    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip, extend, 100);
    }

    /** sampleRate is a percentage: 100 keeps every entry, 0 none. */
    @Override
    public void pv4(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip, String extend, int sampleRate) {
        if (command == null || random.nextInt(100) >= sampleRate) {
            return;
        }
        String line = (time > 0 ? time : System.currentTimeMillis()) + "\t" + getCommand(command) + "\t" + network + "\t" + tunnel
                + "\t" + code + "\t" + requestBytes + "\t" + responseBytes + "\t" + responseTime
                + "\t" + (ip == null ? "" : ip) + "\t" + (extend == null ? "" : extend.replace('\t', ' ').replace('\n', ' '));
        boolean full;
        synchronized (pending) {
            pending.add(line);
            full = pending.size() >= BATCH_SIZE;
        }
        if (full) {
            flush();
        }
    }

    @Override
    public void pvCat(long time, String command, int network, int code, int payload, int requestBytes, int responseBytes, int networkQuality, int tunnel, String cins, String ip, int type, String errorMessage, String host, String networkType, HashMap extras, HashMap tags, String seq, String extend) {
        pv4(time, command, network, tunnel, code, requestBytes, responseBytes, payload, ip, extend, 100);
    }

    /** Reports the addresses a URL's host resolved to, as one entry for that URL (addresses comma-joined). */
    public void uploadDNS(String url, List<String> ips) {
        if (url == null || ips == null || ips.isEmpty()) {
            return;
        }
        pv4(System.currentTimeMillis(), url, 0, 0, 200, 0, 0, 0, TextUtils.join(",", ips), "dns", 100);
    }

    @Override
    public void flush() {
        final List<String> batch;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        uploader.execute(new Runnable() {
            @Override
            public void run() {
                upload(batch);
            }
        });
    }

    /** Returns the HTTP status, or -1 when the upload failed. */
    public int upload(List<String> lines) {
        String unionId = getUnionid();
        String url = MonitorUrls.buildCommandBatchUrl(null, String.valueOf(random.nextInt()), String.valueOf(appId),
                unionId == null ? "" : unionId, appVersion == null ? "" : appVersion);
        StringBuilder body = new StringBuilder();
        for (String line : lines) {
            body.append(line).append('\n');
        }
        HttpURLConnection connection = null;
        try {
            connection = MonitorSwitch.openConnection(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            return connection.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
