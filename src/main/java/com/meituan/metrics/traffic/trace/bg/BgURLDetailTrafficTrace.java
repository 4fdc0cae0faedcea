/*
 * Records background mobile traffic per normalized URL, or per record key when a record has no
 * URL, in bgUrlDetailMap. Records belonging to novel, vod or mtlive are left out.
 * saveTraceToStorage writes one row per key into the shared trace table and then empties the map.
 * The report query returns the 20 heaviest rows across this trace's own type and the bg_ types of
 * the excluded businesses, so rows stored under those types appear in the same list. Interception,
 * saving and clearing all work on the one concurrent map.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.trace.BusinessDetailUnit;
import com.meituan.metrics.traffic.trace.MTWebviewDetailUnit;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.net.URI;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgURLDetailTrafficTrace extends BgTrafficTrace {

    private static final String TAG = "BgURLDetailTrafficTrace";
    /**
     * Used twice: as the skip list in onTrafficIntercepted, and as the extra bg_-prefixed types in
     * the report query.
     */
    private final String[] excludeBusiness = new String[]{"novel", "vod", "mtlive"};

    public BgURLDetailTrafficTrace() {
        super("URIDetail");
    }

    private final ConcurrentHashMap<String, BusinessDetailUnit> bgUrlDetailMap = new ConcurrentHashMap<>();

    /**
     * Builds an SQL IN list from literal values, e.g.
     * "('bg_URIDetail','bg_novel','bg_vod','bg_mtlive')".
     */
    private String keyTypeSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("('").append(getName()).append("'");
        for (String business : excludeBusiness) {
            sb.append(",'").append(BG_PREFIX).append(business).append("'");
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void clearTraceStorage() {
        super.clearTraceStorage();
        this.bgUrlDetailMap.clear();
    }

    @Override
    public Object fetchTraceForReport(long startBgTime) {
        String[] cols = new String[]{
                "process_name",
                "traffic_key",
                "background_mobile", "up",
                "down", "count",
                "business", "channel"
        };
        StringBuilder sb = new StringBuilder();
        // Date and the minimum background bytes (1) are bound as arguments. Together with the
        // descending order and the limit "20", the query returns at most the 20 rows with the most
        // background bytes.
        sb.append("type").append(" in ").append(keyTypeSQL()).append(" and ")
                .append("date").append(" =? and ")
                .append("background_mobile").append(" >=? ");
        String[] selectionArgs = new String[]{
                String.valueOf(startBgTime), String.valueOf(1)};

        final String order = "background_mobile" + " desc";
        Pair<String, LinkedList<ContentValues>> result = TraceSQLHelper.getInstance().queryAll(cols, sb.toString(), selectionArgs, order, String.valueOf(20));

        JSONArray array = new JSONArray();
        if (TextUtils.isEmpty(result.first)) {
            for (ContentValues cv : result.second) {
                try {
                    long bg = cv.getAsLong("background_mobile");

                    if (bg == 0) {
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("processName", cv.getAsString("process_name"));
                    obj.put("bgURI", cv.getAsString("traffic_key"));
                    obj.put("backgroundMobileTotal", bg);
                    obj.put("upTotal", cv.getAsLong("up"));
                    obj.put("downTotal", cv.getAsLong("down"));
                    obj.put("business", cv.getAsString("business"));
                    obj.put("channel", cv.getAsString("channel"));
                    // Rows whose channel is downloadManager always report count "1", whatever
                    // count is stored.
                    if ("downloadManager".equals(cv.getAsString("channel"))) {
                        obj.put("count", "1");
                    } else {
                        obj.put("count", cv.getAsString("count"));
                    }
                    array.put(obj);
                } catch (Throwable e) {
                    XLog.d(TAG, "fetchTraceForReport first为空，error:", e.getLocalizedMessage());
                }
            }
        } else {
            // On a query failure the error message is put in uri with -1 totals. Unlike the base
            // classes, this method returns an empty array rather than null when no row qualifies.
            try {
                JSONObject obj = new JSONObject();
                obj.put("uri", result.first);
                obj.put("backgroundMobileTotal", -1);
                obj.put("upTotal", -1);
                obj.put("downTotal", -1);
                array.put(obj);
            } catch (Throwable e) {
                XLog.d(TAG, "fetchTraceForReport first不为空，error:", e.getLocalizedMessage());
            }
        }
        return array;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
        if (!isEnable() || NetWorkUtils.isWifiConnected(Metrics.getInstance().getContext())) {
            return;
        }

        if (type != 1000) {
            return;
        }

        // A record is skipped when its business, channel or tunnel equals an excluded name. Rows
        // for those names are read from the matching bg_ types in fetchTraceForReport.
        for (String business : excludeBusiness) {
            boolean isBusiness = TextUtils.equals(record.businessName, business);
            boolean isChannel = TextUtils.equals(record.channel, business)
                    || (record.getDetail() == null ? false :
                    TextUtils.equals(record.getDetail().networkTunnel, business));
            if (isBusiness || isChannel) {
                return;
            }
        }

        if (!TextUtils.isEmpty(record.getUrl())) {
            try {
                URI uri = new URI(record.getUrl());
                updateNewTraffic(uri.getScheme() + "://" + uri.getHost() + uri.getPath(), record);
            } catch (Throwable e) {
                XLog.d(TAG, "onTrafficIntercepted name:", getName(), "，error:", e.getLocalizedMessage());
            }
        } else {
            String key = record.getKey();
            if (!TextUtils.isEmpty(key)) {
                updateNewTraffic(key, record);
            }
        }
    }

    @Override
    public void saveTraceToStorage() {
        if (this.bgUrlDetailMap.isEmpty()) {
            return;
        }
        final LinkedList<ContentValues> cvs = new LinkedList<>();
        // business and channel are written but are not in uniqueCols, so stored rows match on
        // type, key, date and process only. The map is emptied once, after the whole loop has run.
        for (Map.Entry<String, BusinessDetailUnit> entry : this.bgUrlDetailMap.entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put("date", bgStartTime);
            cv.put("process_name", ProcessUtils.getCurrentProcessName());
            cv.put("type", getName());
            cv.put("traffic_key", entry.getKey());
            cv.put("up", entry.getValue().upTotal);
            cv.put("down", entry.getValue().downTotal);
            cv.put("background_mobile", entry.getValue().bgMobileTotal);
            cv.put("count", entry.getValue().count);
            cv.put("business", entry.getValue().business);
            cv.put("channel", entry.getValue().channel);
            cvs.add(cv);
            XLog.d(TAG, "saveTraceToStorage uri:", entry.getKey(), "，total:", entry.getValue().total, "，up:", entry.getValue().upTotal, "，down:", entry.getValue().downTotal);
        }
        this.bgUrlDetailMap.clear();
        final String[] updateCols = new String[]{"background_mobile", "up", "down", "count"};
        final String[] uniqueCols = new String[]{"type", "traffic_key", "date", "process_name"};
        TraceSQLHelper.getInstance().updateDetails(cvs, updateCols, uniqueCols, true, false, null);
    }

    /**
     * An existing unit is updated in place, and an MTWebviewDetailUnit also receives the referer.
     * A new unit is an MTWebviewDetailUnit for the "mtWebview" tunnel. Otherwise it is a
     * BusinessDetailUnit whose channel is the detail's networkTunnel, or record.channel when the
     * record has no detail.
     */
    public void updateNewTraffic(String uri, TrafficRecord record) {
        BusinessDetailUnit newDetail = this.bgUrlDetailMap.get(uri);
        if (newDetail != null) {
            if (newDetail instanceof MTWebviewDetailUnit){
                ((MTWebviewDetailUnit) newDetail).updateNewTraffic(record.rxBytes, record.txBytes, false, record.getMTWebviewReferer(), true);
            } else {
                newDetail.updateNewTraffic(record.rxBytes, record.txBytes, false, true);
            }
        } else {
            final TrafficRecord.Detail detail = record.getDetail();
            if (detail != null) {
                if (TextUtils.equals("mtWebview", detail.networkTunnel)) {
                    newDetail = new MTWebviewDetailUnit(record.rxBytes, record.txBytes, false, record.getMTWebviewReferer(), true);
                } else {
                    newDetail = new BusinessDetailUnit(record.rxBytes, record.txBytes, false, true, record.businessName, detail.networkTunnel, false);
                }
            } else {
                newDetail = new BusinessDetailUnit(record.rxBytes, record.txBytes, false, true, record.businessName, record.channel, false);
            }
            this.bgUrlDetailMap.put(uri, newDetail);
        }
    }
}
