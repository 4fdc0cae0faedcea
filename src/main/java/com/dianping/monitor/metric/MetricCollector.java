package com.dianping.monitor.metric;

import com.dianping.monitor.MonitorSwitch;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Queues metric batches and uploads them on its own thread: every interval, when the queue
 * reaches its limit, or at once for sendNow. Batches with the same product, user and URL go
 * up in one request.
 */
public final class MetricCollector {

    public interface RequestBuilder {
        String buildRequestBody(List<MetricBatchData> dataList);

        String buildUrl(String metricName, String key, String value);
    }

    public static final int MAX_QUEUED = 50;

    public final RequestBuilder builder;
    public final ConcurrentLinkedQueue<MetricBatchData> queue = new ConcurrentLinkedQueue<>();
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "metric-collector");
            t.setDaemon(true);
            return t;
        }
    });
    public volatile boolean selfMode;
    public volatile long intervalSeconds = 60;

    public MetricCollector(RequestBuilder builder) {
        this.builder = builder;
    }

    /** The self monitor reports its own health, so it uploads less often. */
    public void enableSelfMode() {
        selfMode = true;
    }

    public void initSelfMode() {
        if (selfMode) {
            intervalSeconds = 300;
        }
    }

    public void start() {
        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, intervalSeconds, intervalSeconds, TimeUnit.SECONDS);
    }

    public int getSampleRate(String metricName) {
        return -1;
    }

    public void add(MetricBatchData data) {
        queue.add(data);
        if (queue.size() >= MAX_QUEUED) {
            flush();
        }
    }

    public void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    public void sendNow(final MetricBatchData data, final MetricSendCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<MetricBatchData> one = new ArrayList<>();
                one.add(data);
                int code = post(data, one);
                if (callback != null) {
                    if (code / 100 == 2) {
                        callback.onSent();
                    } else {
                        callback.onNotSent(code, null);
                    }
                }
            }
        });
    }

    /** Uploads everything queued, one request per product, user and URL. */
    public void upload() {
        Map<String, List<MetricBatchData>> groups = new LinkedHashMap<>();
        MetricBatchData data;
        while ((data = queue.poll()) != null) {
            String key = data.productId + "\n" + data.unionId + "\n" + data.pushUrl;
            List<MetricBatchData> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(data);
        }
        for (List<MetricBatchData> group : groups.values()) {
            post(group.get(0), group);
        }
    }

    /** Returns the HTTP status, or -1 when the request failed. */
    public int post(MetricBatchData first, List<MetricBatchData> dataList) {
        HttpURLConnection connection = null;
        try {
            String url = builder.buildUrl(first.productId, first.unionId, first.pushUrl);
            byte[] body = builder.buildRequestBody(dataList).getBytes("UTF-8");
            connection = MonitorSwitch.openConnection(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body);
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
