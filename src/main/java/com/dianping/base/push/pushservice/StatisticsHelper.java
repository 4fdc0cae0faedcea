/*
 * Uploads statistics logs by HTTP POST on a background executor, sending each new log together
 * with every log already cached in StatisticsStore. A lazily created singleton holds the store and
 * the Context used to read the push token header. On a 2xx reply the store is cleared. On any
 * other reply, or on an exception, only the new log is written to the store, so it goes out again
 * with the next send. Entries built by LogJsonBuilder.buildUriLog have their uriString field taken
 * out before upload.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.dp.PushI18nSingleTon;
import com.dianping.base.push.pushservice.util.PushExecutors;
import com.meituan.metrics.traffic.hurl.HttpURLWrapper;

import dianping.com.nvlinker.NVLinker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatisticsHelper {

    public static StatisticsHelper instance;

    public StatisticsStore statisticsStore;

    public static Context appContext;

    /**
     * Only the Context from the first call is kept. If the StatisticsStore constructor throws, the
     * error is logged and statisticsStore stays null, which makes every later send return early
     * without caching anything.
     */
    public static synchronized StatisticsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (StatisticsHelper.class) {
                if (instance == null) {
                    StatisticsHelper helper = new StatisticsHelper();
                    appContext = context;
                    try {
                        helper.statisticsStore = new StatisticsStore(context);
                    } catch (Throwable t) {
                        PushLogger.logNetworkTagged("StatisticsHelper", t.toString());
                    }
                    instance = helper;
                }
            }
        }
        return instance;
    }

    /**
     * 发送打点统计
     *
     * @param logString 发送内容
     * @param uri       发送地址
     */
    public final synchronized void sendStatistics(final String logString, final String uri) {
        // A null or empty log, for example the empty string a failed LogJsonBuilder call returns,
        // queues no work at all.
        if (TextUtils.isEmpty(logString)) {
            return;
        }
        PushExecutors.getInstance().execute(new Runnable() {
            final String log = logString;
            final String url = uri;

            @Override
            public final void run() {
                final String tag = "StatisticsHelper";
                StatisticsStore store = statisticsStore;
                // With no store, the log is neither sent nor cached.
                if (store == null) {
                    return;
                }
                OutputStream stream = null;
                HttpURLConnection connection = null;
                try {
                    URL realUrl;
                    // A null or empty url falls back to commonUrl + "/sdklog/report" from the
                    // compass info.
                    if (TextUtils.isEmpty(url)) {
                        PushI18nCompassInfo pushI18nCompassInfo = PushI18nSingleTon.getInstance().getPushI18nCompassInfo();
                        realUrl = new URL(pushI18nCompassInfo.commonUrl + "/sdklog/report");
                    } else {
                        realUrl = new URL(url);
                    }
                    PushLogger.logNetworkTag(tag, "sendStatistics realUrl: " + realUrl);
                    // The duration reported to the monitor covers the connect, the body write and
                    // the wait for the response code.
                    long start = SystemClock.elapsedRealtime();
                    connection = (HttpURLConnection) HttpURLWrapper.wrapURLConnection(realUrl.openConnection());
                    PushI18nCompassInfo pushI18nCompassInfo = PushI18nSingleTon.getInstance().getPushI18nCompassInfo();

                    connection.setRequestProperty("PushToken", PushSdkInfo.getPushToken(appContext));
                    connection.setRequestProperty("SdkVersion", "4052736");
                    connection.setRequestProperty("AppName", PushSdkInfo.appName);
                    connection.setRequestProperty("PhoneType", String.valueOf(1));

                    connection.setRequestProperty("region", pushI18nCompassInfo.region);
                    connection.setRequestProperty("appId", pushI18nCompassInfo.appId);
                    connection.setRequestProperty("cityId", pushI18nCompassInfo.cityId);

                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(15000);
                    connection.setUseCaches(false);
                    connection.setReadTimeout(15000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.connect();

                    // The batch holds every cached log with the new one last. For example, 3
                    // cached rows plus this log give a logarray of 4 objects.
                    ArrayList<String> logs = store.getLogs();
                    logs.add(log);
                    ArrayList<String> urls = new ArrayList<>();

                    JSONArray jsonArray = new JSONArray();
                    for (String logItem : logs) {
                        // Each entry must parse as a JSON object. A cached entry that does not
                        // parse throws here, which skips the upload and goes to the catch block,
                        // where the new log is cached.
                        JSONObject jsonObject = new JSONObject(logItem);
                        if (jsonObject.has("uriString")) {
                            // remove returns the uriString value. That value is gathered into urls
                            // and is absent from the uploaded object.
                            urls.add((String) jsonObject.remove("uriString"));
                        }
                        jsonArray.put(jsonObject);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("logarray", jsonArray);

                    PushLogger.logNetworkTag(tag, "size " + jsonArray.length() + " logsArray to be sent,log: " + jsonObject.toString());

                    stream = connection.getOutputStream();
                    stream.write(jsonObject.toString().getBytes("UTF-8"));
                    int responseCode = connection.getResponseCode();

                    // Integer division accepts any code from 200 to 299. For example, 204 / 100 is
                    // 2.
                    if (responseCode / 100 == 2) {
                        PushLogger.logNetworkTag(tag, "Log send successfully, count = " + logs.size());
                        for (String urlItem : urls) {
                        }
                        store.clearLogs();
                    } else {
                        PushLogger.logNetworkTag(tag, "Failed to send log,responseCode: " + responseCode + ",responseMessage: " + connection.getResponseMessage() + "; cache to database");
                        // The older logs are already in the store and stay there. Only the new log
                        // is added, subject to the store's cap of 15 rows.
                        store.addStatistic(log);
                    }

                    if (NVLinker.getMonitor() != null) {
                        // Reports the HTTP code and the elapsed milliseconds for this upload.
                        NVLinker.getMonitor().pv4(0L,
                                "pushsdklogreport",
                                0,
                                1,
                                connection.getResponseCode(),
                                0,
                                0,
                                (int) (SystemClock.elapsedRealtime() - start),
                                null,
                                null,
                                1);
                    }
                } catch (Throwable throwable) {
                    PushLogger.logNetworkTagged(tag, throwable.toString());
                    PushLogger.logNetworkTag(tag, "Failed to send log, cache to database");
                    // Any throwable caches the new log, including one from building the URL,
                    // connecting or parsing JSON.
                    store.addStatistic(log);

                    if (NVLinker.getMonitor() != null) {
                        // Uses -100 where the HTTP code would go and passes the error text, with
                        // the duration set to 0.
                        NVLinker.getMonitor().pv4(0L,
                                "pushsdklogreport",
                                0,
                                1,
                                -100,
                                0,
                                0,
                                0,
                                null,
                                throwable.toString(),
                                1);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            PushLogger.logNetworkTagged(tag, e.toString());
                        }
                    }
                }
            }
        });
    }
}
