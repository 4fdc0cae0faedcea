/*
 * Sums background mobile-data bytes for records that match a configured channel or business, or
 * every record for the summary trace, into one in-memory BasicTrafficUnit. saveTraceToStorage
 * moves that total into the shared trace table. setEnable registers the trace with
 * TrafficListenerProxy and loads bgStartTime, which becomes the date column for saved and queried
 * rows. fetchTraceForReport reads the rows for one date back as JSON. The unit is swapped under
 * the instance lock so interception and saving can run on different threads.
 */
package com.meituan.metrics.traffic.trace.bg;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.cipstorage.l;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.Trace;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.IBgSysTrafficListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.meituan.metrics.util.BasicTrafficUnit;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BgTrafficTrace extends Trace implements IBgSysTrafficListener {
    public static final String TAG = "BgTrafficTrace";
    public static final String BG_PREFIX = "bg_";
    /**
     * Set each time the trace is enabled and 0 before that. Subclasses also use it as the date of
     * their rows.
     */
    public long bgStartTime;
    private final String business;
    private final String channel;
    /**
     * Built with this trace's name and a five-minute interval (5 * 60 * 1000 ms). It is used only
     * to report failed queries.
     */
    private final CatchException exception;
    private BasicTrafficUnit unit = new BasicTrafficUnit();

    public BgTrafficTrace(String name) {
        // The name "interceptedSummary" gets no channel filter; any other name doubles as the
        // channel, and business is null. For example, "mtlive" yields the trace name "bg_mtlive"
        // with channel "mtlive".
        this(name, TextUtils.equals(name, "interceptedSummary") ? null : name, null);
    }

    public BgTrafficTrace(String name, String channel, String business) {
        super(BG_PREFIX + name);
        this.exception = new CatchException(BG_PREFIX + name, 1, 5 * 60 * 1000L);
        this.channel = channel;
        this.business = business;
    }

    /**
     * Same query shape as the business trace, but on failure the message in result.first is also
     * sent through exception before the single -1 placeholder row is returned.
     */
    private LinkedList<ContentValues> executeQuery(long startTime) {
        String[] cols = new String[]{
                "background_mobile",
                "process_name",
                "up",
                "down"
        };

        final String[] selectionArgs = new String[]{getName(), String.valueOf(startTime)};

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
        exception.reportException(exceptions);
        return list;
    }

    @Override
    public void clearTraceStorage() {
        XLog.d(TAG, "clearTraceStorage name:", getName(), "，数据删除");
        TraceSQLHelper.getInstance().deleteAll(getName());
        // Replacing the unit keeps bytes counted before the clear from being saved afterwards into
        // the emptied table.
        unit = new BasicTrafficUnit();
    }

    @Override
    public Object fetchTraceForReport(long startBgTime) {
        LinkedList<ContentValues> data = executeQuery(startBgTime);
        JSONArray array = new JSONArray();
        JSONObject obj;
        for (ContentValues cv : data) {
            try {
                long backgroundMobile = cv.getAsLong("background_mobile");
                if (backgroundMobile == 0) {
                    continue;
                }
                obj = new JSONObject();
                // Channel and business come from the constructor, not from the row, so every
                // object this trace emits carries the same pair. For the summary trace both are
                // null.
                obj.put("channel", channel);
                obj.put("business", business);
                obj.put("processName", cv.getAsString("process_name"));
                obj.put("backgroundMobileTotal", backgroundMobile);
                obj.put("upTotal", cv.getAsLong("up"));
                obj.put("downTotal", cv.getAsLong("down"));
                array.put(obj);
            } catch (Throwable e) {
                XLog.d(TAG, "fetchTraceForReport name:", getName(), "，error:", e.getLocalizedMessage());
            }
        }

        if (array.length() > 0) {
            return array;
        } else {
            return null;
        }
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int type) {
        if (!isEnable() || NetWorkUtils.isWifiConnected(Metrics.getInstance().getContext())) {
            return;
        }

        // A null filter never matches, so the summary trace accepts records only through
        // matchedType, and does so for every record. Example: rx 300 and tx 200 add 500 to
        // backgroundMobileBytes.
        boolean matchedBusiness = this.business != null && TextUtils.equals(record.businessName, this.business);
        boolean matchedChannel = this.channel != null &&
                (TextUtils.equals(record.channel, this.channel) ||
                        (record.getDetail() != null && TextUtils.equals(record.getDetail().networkTunnel, this.channel)));

        boolean matchedType = TextUtils.equals("bg_interceptedSummary", getName());
        if (matchedChannel || matchedBusiness || matchedType) {
            long total = record.rxBytes + record.txBytes;
            // The additions take the same lock as the swap in saveTraceToStorage, so no addition
            // can land on a unit that has already been taken for saving.
            synchronized (this) {
                unit.rxBytes += record.rxBytes;
                unit.txBytes += record.txBytes;
                unit.backgroundMobileBytes += total;
            }
            XLog.d(TAG, "onTrafficIntercepted getName:", getName(), "，total:", total, "，up:", record.txBytes, "，down:", record.rxBytes, "，businessName:", record.businessName, "，url:", record.url);
        }
    }

    @Override
    public void saveTraceToStorage() {
        final BasicTrafficUnit unit;
        synchronized (this) {
            unit = this.unit;
            // The unit is swapped only when it holds traffic, so an empty save leaves it in place.
            // A taken unit is then read outside the lock, since no other thread still writes to
            // it.
            if (unit.backgroundMobileBytes != 0) {
                this.unit = new BasicTrafficUnit();
            }
        }
        if (unit.backgroundMobileBytes == 0) {
            XLog.d(TAG, "saveTraceToStorage total为0，无需更新直接返回，name:", getName());
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("type", getName());
        // traffic_key repeats the type name, so this trace keeps one row per date and process.
        cv.put("traffic_key", getName());
        cv.put("up", unit.txBytes);
        cv.put("down", unit.rxBytes);
        cv.put("background_mobile", unit.backgroundMobileBytes);
        cv.put("date", bgStartTime);
        cv.put("process_name", ProcessUtils.getCurrentProcessName());
        final LinkedList<ContentValues> cvs = new LinkedList<>();
        cvs.add(cv);
        XLog.d(TAG, "saveTraceToStorage name:", getName(), "，后台移动流量:", unit.toString(), "，当前进程:", ProcessUtils.getCurrentProcessName());
        final String[] updateCols = new String[]{"background_mobile", "up", "down"};
        final String[] uniqueCols = new String[]{"type", "traffic_key", "date", "process_name"};
        TraceSQLHelper.getInstance().updateDetails(cvs, updateCols, uniqueCols, true, false, null);
    }

    @Override
    public void setEnable(final boolean enable) {
        super.setEnable(enable);
        // Each enable re-registers the listener and re-reads bgStartTime, so rows saved after that
        // point use the newly loaded date.
        if (enable) {
            TrafficListenerProxy.getInstance().register(this);

            bgStartTime = l.D(Metrics.getInstance().getContext(), "metrics_bg_sys_traffic_new").r("bg_time", 0L);
        } else {
            TrafficListenerProxy.getInstance().unregister(this);
        }
        XLog.d(TAG, "setEnable name:", getName(), "，enable:", enable);
    }
}
