/*
 * Accumulates background mobile-data traffic for one business or channel, broken down by
 * normalized URL, business, channel and background-play flag, and persists and reports it through
 * the shared trace table. onTrafficIntercepted filters records against this trace's name and folds
 * their bytes into trafficBgRecordMap. saveTraceToStorage drains that map into rows keyed on the
 * full record plus process and bgStartTime. fetchTraceForReport reads the rows for one bgStartTime
 * back and turns the non-zero ones into JSON. The map is written by interception and drained by
 * saving, which is why it is a concurrent map and inserts go through putIfAbsent.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.TrafficTraceUtil;
import com.meituan.metrics.traffic.trace.DetailUnit;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgBusinessMobileTrafficTrace extends BgTrafficTrace {

    private static final String TAG = "BgBusinessMobileTrafficTrace";

    /**
     * Holds the per-key totals that have not yet been written, from interception until
     * saveTraceToStorage removes them.
     */
    public ConcurrentHashMap<TrafficRecord.TrafficBgRecord, DetailUnit> trafficBgRecordMap = new ConcurrentHashMap<>();

    public BgBusinessMobileTrafficTrace(String name) {
        super(name);
    }

    /**
     * Selects the rows whose type is this trace's name and whose date equals startTime. When the
     * helper returns a non-empty message in result.first, a single placeholder row with -1 totals
     * is returned instead. That row is not 0, so fetchTraceForReport still emits it as an object
     * with backgroundMobileTotal -1.
     */
    private LinkedList<ContentValues> executeQuery(long startTime) {
        String[] cols = new String[]{
                "traffic_key",
                "process_name",
                "business",
                "channel",
                "enable_bg_play",
                "background_mobile",
                "up",
                "down",
                "count"
        };

        String[] selectionArgs = new String[]{getName(), String.valueOf(startTime)};

        Pair<String, LinkedList<ContentValues>> result = TraceSQLHelper.getInstance().queryAll(cols, "type=? and date=?", selectionArgs, null, null);
        if (TextUtils.isEmpty(result.first)) {
            return result.second;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("background_mobile", -1);
        contentValues.put("up", -1);
        contentValues.put("down", -1);
        LinkedList<ContentValues> list = new LinkedList<>();
        list.add(contentValues);
        Map<String, Object> exceptions = new HashMap<>();
        exceptions.put("failMsg", result.first);
        return list;
    }

    private String getFormattedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                return uri.getScheme() + "://" + uri.getHost() + uri.getPath();

            } catch (URISyntaxException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Adds the bytes to the unit for this key, creating the unit when it is absent. putIfAbsent
     * handles a second thread inserting the same key between the containsKey check and the insert:
     * the losing thread adds its bytes to the winner's unit rather than replacing it.
     */
    private void updateTrafficBgRecordMap(TrafficRecord.TrafficBgRecord record, long rxBytes, long txBytes) {
        if (trafficBgRecordMap.containsKey(record)) {
            DetailUnit detailUnit = trafficBgRecordMap.get(record);
            if (detailUnit != null) {
                detailUnit.updateNewTraffic(rxBytes, txBytes, false, true);
            }
        } else {
            DetailUnit detailUnit = new DetailUnit(rxBytes, txBytes, false, true);
            DetailUnit existing = trafficBgRecordMap.putIfAbsent(record, detailUnit);
            if (existing != null) {
                existing.updateNewTraffic(rxBytes, txBytes, false, true);
            }
        }
    }

    @Override
    public void clearTraceStorage() {
        // The pending in-memory entries are dropped first, then the base class deletes the stored
        // rows of this type and resets its own unit.
        trafficBgRecordMap.clear();
        super.clearTraceStorage();
    }

    @Override
    public Object fetchTraceForReport(long startBgTime) {
        LinkedList<ContentValues> data = executeQuery(startBgTime);
        JSONArray array = new JSONArray();
        JSONObject obj;
        for (ContentValues cv : data) {
            try {
                long backgroundMobile = cv.getAsLong("background_mobile");
                // Rows with no background bytes are left out. An exception on one row is only
                // logged, so the remaining rows are still reported.
                if (backgroundMobile == 0) {
                    continue;
                }
                obj = new JSONObject();
                obj.put("processName", cv.getAsString("process_name"));
                obj.put("uri", cv.getAsString("traffic_key"));
                obj.put("business", cv.getAsString("business"));
                obj.put("channel", cv.getAsString("channel"));
                obj.put("backgroundMobileTotal", backgroundMobile);
                obj.put("upTotal", cv.getAsLong("up"));
                obj.put("downTotal", cv.getAsLong("down"));
                obj.put("enableBgPlay", cv.getAsString("enable_bg_play"));
                obj.put("count", cv.getAsString("count"));
                array.put(obj);
            } catch (Throwable e) {
                XLog.d(TAG, "fetchTraceForReport name:", getName(), "，error:", e.getLocalizedMessage());
            }
        }

        // Gives null rather than an empty array when no row qualified.
        if (array.length() > 0) {
            return array;
        } else {
            return null;
        }
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
        // Traffic is counted only while the trace is enabled and Wi-Fi is not connected, so only
        // mobile-data traffic is recorded.
        if (!isEnable() || NetWorkUtils.isWifiConnected(Metrics.getInstance().getContext())) {
            return;
        }

        if (record == null) {
            return;
        }

        // The trace name is BG_PREFIX plus the constructor name, so a record matches when its
        // business, channel or tunnel, prefixed with "bg_", equals that name. For example, a trace
        // built with "mtlive" is named "bg_mtlive" and accepts records whose channel or
        // networkTunnel is "mtlive".
        boolean isBusinessMatch = TextUtils.equals(BG_PREFIX + record.businessName, getName());
        boolean isChannelMatch = TextUtils.equals(BG_PREFIX + record.channel, getName()) ||
                (record.getDetail() != null && TextUtils.equals(BG_PREFIX + record.getDetail().networkTunnel, getName()));

        if (isBusinessMatch || isChannelMatch) {
            // For records on the "mtlive" tunnel that carry a TrafficBgRecord, url, channel,
            // business and the play flag are taken from that attached record. Otherwise they come
            // from the TrafficRecord itself, and the play flag is derived from extraMap.
            boolean isMpLayerTraffic = record.getTrafficBgRecord() != null && record.getDetail() != null && TextUtils.equals("mtlive", record.getDetail().networkTunnel);
            TrafficRecord.TrafficBgRecord trafficBgRecord = new TrafficRecord.TrafficBgRecord();
            String url = isMpLayerTraffic ? record.getTrafficBgRecord().url : record.getUrl();
            String channel = isMpLayerTraffic ? record.getTrafficBgRecord().channel : record.channel;
            String business = isMpLayerTraffic ? record.getTrafficBgRecord().business : record.businessName;
            boolean enableBgPlay = isMpLayerTraffic ? record.getTrafficBgRecord().enableBgPlay : TrafficTraceUtil.getEnableBgPlay(record.extraMap);
            trafficBgRecord.url = getFormattedUrl(url);
            trafficBgRecord.channel = channel;
            trafficBgRecord.business = business;
            trafficBgRecord.enableBgPlay = enableBgPlay;
            updateTrafficBgRecordMap(trafficBgRecord, record.rxBytes, record.txBytes);
            XLog.d(TAG, "onTrafficIntercepted name:", getName(), "，record:", record);
        }
    }

    @Override
    public void saveTraceToStorage() {
        if (trafficBgRecordMap.isEmpty()) {
            XLog.d(TAG, "saveTraceToStorage trafficBgRecordMap为空，无需更新直接返回，name:", getName());
            return;
        }

        final LinkedList<ContentValues> cvs = new LinkedList<>();
        // ConcurrentHashMap iteration allows removing the current key. An entry added while the
        // loop runs may or may not be visited; if it is missed, it stays in the map for the next
        // save.
        for (Map.Entry<TrafficRecord.TrafficBgRecord, DetailUnit> entry : trafficBgRecordMap.entrySet()) {
            trafficBgRecordMap.remove(entry.getKey());
            ContentValues cv = new ContentValues();
            cv.put("date", bgStartTime);
            cv.put("process_name", ProcessUtils.getCurrentProcessName());
            cv.put("business", entry.getKey().business);
            cv.put("channel", entry.getKey().channel);
            cv.put("type", getName());
            cv.put("traffic_key", entry.getKey().url);
            cv.put("background_mobile", entry.getValue().bgMobileTotal);
            cv.put("up", entry.getValue().upTotal);
            cv.put("down", entry.getValue().downTotal);
            cv.put("count", entry.getValue().count);
            // The flag is stored as the text "true" or "false" and is one of the unique-key
            // columns.
            cv.put("enable_bg_play", String.valueOf(entry.getKey().enableBgPlay));
            cvs.add(cv);
        }

        XLog.d(TAG, "saveTraceToStorage getName:", getName(), "，cvs:", cvs);
        // Each entry is removed from the map as it is copied into cvs, so the next save writes
        // only traffic that arrives after this one.
        final String[] updateCols = new String[]{"background_mobile", "up", "down", "count"};
        // A stored row matches only when all of these columns agree, so each combination of play
        // flag, process, channel, business, URL and background session keeps its own counters in
        // updateCols.
        final String[] uniqueCols = new String[]{"enable_bg_play", "process_name", "channel", "business", "type", "traffic_key", "date"};
        TraceSQLHelper.getInstance().updateDetails(cvs, updateCols, uniqueCols, true, false, null);
    }
}
