/*
 * Reports the bytes of each finished system download as custom traffic, keyed by the file's local
 * URI. register() registers a receiver for download-complete broadcasts 8000 ms later on the
 * traffic handler. onReceive reads the download id and posts the rest of the work to that handler.
 * There, checkReported consults a persisted map of id to report time so that each id is reported
 * once, then DownloadManager is queried and a TrafficRecord goes to MetricsTrafficManager. The
 * persisted map lives in one CIP channel and key, and entries older than a day are pruned each
 * time a new id is recorded.
 */
package com.meituan.metrics.traffic.trace;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//文件下载流量监听
public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadReceiver";
    //上报清单存储key
    private static final String STORAGE_KEY = "metrics_traffic_download_listener";
    private static final String KEY_REPORTED_IDS = "reported_ids";

    //利用CIP持久化记录上报过流量的downloadId
    private final CipStorage cipStorageCenter = CipStorage.instance(ContextProvider.getInstance().getContext(), 2, STORAGE_KEY);

    // key:id  value:上报时间戳
    private final StringConverter<Map<Long, Long>> serializer = new StringConverter<Map<Long, Long>>() {
        final Gson gson = new Gson();

        @Override
        public Map<Long, Long> deserializeFromString(String jsonStr) {
            try {
                // The TypeToken gives Gson the full generic type, so keys and values come back as
                // Long.
                return gson.fromJson(jsonStr, new TypeToken<Map<Long, Long>>() {
                }.getType());
            } catch (Throwable throwable) {
                XLog.d(TAG, "deserializeFromString error:", throwable.getLocalizedMessage());
            }
            return null;
        }

        @Override

        public String serializeAsString(Map<Long, Long> map) {
            return gson.toJson(map);
        }

    };

    /**
     * An error while creating or registering the receiver is swallowed, and the receiver then
     * stays unregistered.
     */
    public static void register() {
        //延迟注册
        MetricsTrafficManager.TrafficHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadReceiver receiver = new DownloadReceiver();
                    ContextProvider.getInstance()
                            .getContext()
                            .registerReceiver(
                                    receiver,
                                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                            );
                } catch (Throwable th) {
                }
            }
        }, 8000);

    }

    /**
     * Returns true if the id is already stored. Otherwise it drops entries older than 86,400,000
     * ms (24 h), records the id with the current time, writes the map back and returns false. So
     * the first call for an id marks it and any later call within a day returns true. The lookup
     * runs before pruning, so an expired id still in the map counts as reported. Example: an entry
     * stored at 0 is removed when a new id arrives at 90,000,000.
     */
    public boolean checkReported(long id) {
        Map<Long, Long> reportedIds = cipStorageCenter.getObject(KEY_REPORTED_IDS, serializer, new HashMap<>());
        if (reportedIds.containsKey(id)) return true;

        //清的过程中一并把一天之前的清掉
        long current = System.currentTimeMillis();
        // Entries are removed through the iterator because the map is being traversed at the same
        // time.
        Iterator<Map.Entry<Long, Long>> iterator = reportedIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Long> next = iterator.next();
            if (current - next.getValue() > 24 * 60 * 60 * 1000L) {
                iterator.remove();
            }
        }
        reportedIds.put(id, current);
        cipStorageCenter.setObject(KEY_REPORTED_IDS, reportedIds, serializer);
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // When the extra is missing, the id defaults to -1, and the check below treats that as
        // "nothing to report".
        final long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (downloadID == -1 || downloadManager == null) {
            return;
        }

        // The dedupe check, the query and the reporting run on the traffic handler, not on the
        // broadcast callback.
        MetricsTrafficManager.TrafficHandler.post(new Runnable() {
            @Override
            public void run() {
                //同一个下载不做重复上报
                if (checkReported(downloadID)) {
                    return;
                }
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadID);
                Cursor cursor = downloadManager.query(query);
                if (cursor == null) {
                    return;
                }
                while (cursor.moveToNext()) {
                    try {
                        // A missing column falls back to "" or 0. The check on the following lines
                        // then skips that row, just as it skips rows with an empty URI or a size
                        // of 0 or less.
                        int nameIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String uri = nameIndex != -1 ? cursor.getString(nameIndex) : "";
                        int fileSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        long downloadSize = fileSizeIndex != -1 ? cursor.getLong(fileSizeIndex) : 0;

                        if (TextUtils.isEmpty(uri) || downloadSize <= 0) continue;

                        // The record is keyed by the local URI, carries the downloaded byte count
                        // as received bytes, and is tagged with the "downloadManager" tunnel.
                        TrafficRecord trafficRecord = new TrafficRecord("");
                        trafficRecord.setKey(uri);
                        trafficRecord.rxBytes = downloadSize;

                        TrafficRecord.Detail detailInfo = new TrafficRecord.Detail();
                        detailInfo.networkTunnel = "downloadManager";
                        trafficRecord.setDetail(detailInfo);
                        MetricsTrafficManager.getInstance().addCustomTraffic(trafficRecord);
                    } catch (Throwable th) {
                    }

                }

                // Errors inside a row are swallowed, so the loop always reaches this close.
                cursor.close();
            }
        });
    }

}
