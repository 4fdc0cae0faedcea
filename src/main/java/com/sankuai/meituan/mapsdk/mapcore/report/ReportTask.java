/*
 * Runs one of three jobs chosen by kind, with payload and target cast to whatever that job
 * expects. For a message-read task, it passes the message's uuid to the session fragment. For an
 * IM-login task, it fills default mapVersion and mapID entries into the host map and then reports
 * the host and session maps as monitor data. Any other kind reads the chain_trace rows whose
 * deadline has passed and stores them in a Result2. A mismatched payload, target and kind fails
 * with a ClassCastException only when run executes.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import com.dianping.nvnetwork.MonitorData;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.dianping.video.model.AppUtils2;
import com.sankuai.meituan.mapfoundation.datacollector.StatisticsHelper;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.mapcore.MapConfigManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapKeyUtils;
import com.sankuai.xm.monitor.report.db.ReportDbHolder;
import com.sankuai.xm.base.systemdb.SysDBDatabase;
import com.sankuai.xm.base.tinyorm.Result2;
import com.sankuai.xm.base.tinyorm.TinyOrmMapper;
import com.sankuai.xm.im.message.bean.MessageBean;
import com.sankuai.xm.imui.session.SessionFragment;
import com.sankuai.xm.monitor.report.db.ReportDB;
import com.sankuai.xm.monitor.report.db.TraceBean;

import java.util.ArrayList;
import java.util.Map;

public final class ReportTask implements Runnable {
    public static final int KIND_IM_LOGIN = 0;
    public static final int KIND_MESSAGE_READ = 1;

    /**
     * Only KIND_MESSAGE_READ and KIND_IM_LOGIN have their own branch, so any other value runs the
     * default trace query.
     */
    public final int kind;
    /**
     * For KIND_MESSAGE_READ this holds the MessageBean, and for the trace query it holds a
     * ReportDbHolder; the IM-login branch never reads it.
     */
    public final Object payload;
    public final Object target;

    public ReportTask(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Builds a message-read task, with the message as payload and the fragment as target.
     */
    public ReportTask(SessionFragment sessionFragment, MessageBean message) {
        this(message, sessionFragment, KIND_MESSAGE_READ);
    }

    @Override
    public void run() {
        switch (kind) {
            case KIND_MESSAGE_READ:
                String msgUuid = ((MessageBean) payload).getMsgUuid();
                ((SessionFragment) target).handleMsgUuid(msgUuid);
                return;
            default:
                final ReportDB reportDb = (ReportDB) ((ReportDbHolder) payload).reportDb;
                final Result2 result = (Result2) target;
                // Collect the traces whose deadline has already passed
                String[] selectionArgs = {String.valueOf(System.currentTimeMillis())};
                Cursor cursor = null;
                try {
                    // The current time is bound to deadline<=?, so a row whose deadline equals the
                    // moment of the query is also picked up.
                    cursor = ((SysDBDatabase) reportDb.getDatabase()).queryColumns("chain_trace", null, "deadline<=?", selectionArgs, null, null);
                    // The result is set only when at least one row matched, so a null or empty
                    // cursor leaves it untouched; rows the mapper turns into null are dropped, so
                    // the list can still end up empty.
                    if (cursor != null && cursor.getCount() > 0) {
                        ArrayList traces = new ArrayList();
                        while (cursor.moveToNext()) {
                            TraceBean tracebean = (TraceBean) TinyOrmMapper.getInstance().fromCursor(TraceBean.class, cursor);
                            if (tracebean != null) {
                                traces.add(tracebean);
                            }
                        }
                        result.setValue(traces);
                    }
                } finally {
                    // Closing in finally releases the cursor even when the query or the mapping
                    // throws; it may be null here.
                    AppUtils2.closeQuietly(cursor);
                }
                return;
            case KIND_IM_LOGIN: {
                final com.airbnb.lottie.model.animatable.i reportHolder = (com.airbnb.lottie.model.animatable.i) target;

                ImLoginCallback imLoginCallback = (ImLoginCallback) reportHolder.b;
                // The host map is created when missing, so the containsKey and put calls below
                // always have a map to work on.
                if (imLoginCallback.host == null) {
                    imLoginCallback.host = new ArrayMap<>();
                }
                // A mapVersion the caller already set is kept; the fixed value is written only
                // when the key is absent.
                if (!((Map)((ImLoginCallback) reportHolder.b).host).containsKey("mapVersion")) {
                    ((Map)((ImLoginCallback) reportHolder.b).host).put("mapVersion", "4.1218");
                }

                // mapID is rebuilt when it is missing or empty, as app id, an underscore and the
                // key; for example, app id 10 with key K gives "10_K".
                if (!((Map)(((ImLoginCallback) reportHolder.b).host)).containsKey("mapID") ||
                        TextUtils.isEmpty((CharSequence) ((Map)((ImLoginCallback) reportHolder.b).host).get("mapID"))){
                    int catAppId = MapsInitializer.getCatAppId();
                    String mapKey = (String) ((Map)((ImLoginCallback) reportHolder.b).host).get("mapKey");

                    // The host's mapKey is used only if it passes isValidKey; otherwise the key is
                    // read from the manifest meta-data, which can yield an empty string.
                    if (!MapKeyUtils.isValidKey(mapKey)) {
                        mapKey = MapKeyUtils.getMapKey(MapConfigManager.getContext());
                    }
                    ((Map)((ImLoginCallback) reportHolder.b).host).put("mapID", catAppId + "_" + mapKey);
                }
                // Both maps are handed to MonitorData and reported with code 414.
                StatisticsHelper.reportMonitor(414, new MonitorData(
                        ((Map)((ImLoginCallback) reportHolder.b).host),
                        ((Map)((ImLoginCallback) reportHolder.b).session)
                ));
                return;
            }
        }
    }
}
