/*
 * Records page-navigation messages and stores, for each process and day, the latest 100 of them.
 * When the trace is enabled, a log-action listener trims each message to 1024 characters and
 * queues it. onBackground feeds an "@OnBackGround" message through that same listener.
 * saveTraceToStorage drains the queue into a bounded deque, newest first, and writes it to a CIP
 * channel under date + KEY_PAGE_TRACK + process name. fetchTraceForReport reads back every date in
 * a range and returns a JSON object that maps each process name to its array of messages.
 */
package com.meituan.metrics.traffic.trace;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.StringConverter;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.android.cipstorage.Scope;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.helpers.UserActionsProvider;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.traffic.TrafficCipUtilInstance;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

//页面栈打点
public class PageStackTrace extends TrafficTrace implements AppBus.OnBackgroundListener {

    private static final String TAG = "PageStackTrace";
    //页面栈最多记录条数
    private static final int PAGE_SIZE = 100;

    private static final int TRACE_PAGE_INTENT_LENGTH_LIMIT = 1024;

    /**
     * One shared exception reporter for the clear and fetch paths.
     */
    private static final CatchException catchException = new CatchException("PageStackTrace", 1, 5 * 60 * 1000L);

    /**
     * 页面跳转记录存储key
     */
    private static final String KEY_PAGE_TRACK = "traffic_last_page_track";

    //旧的页面流量存储channel前缀
    private static final String CH_PAGE_TRAFFIC = "metrics_page_traffic_";

    //页面流量存储channel
    private static final String NEW_CH_PAGE_TRAFFIC = "new_metrics_page_traffic";

    //跳转页面暂存
    private final ConcurrentLinkedQueue<String> pendingQueue = new ConcurrentLinkedQueue<>();
    /**
     * With capacity PAGE_SIZE, offerFirst fails once 100 entries are held, which is what
     * drainQueue relies on.
     */
    private final LinkedBlockingDeque<String> pageStackList = new LinkedBlockingDeque<>(PAGE_SIZE);
    private final Gson gson = new Gson();
    /**
     * Converts the page deque to and from JSON. If parsing fails, it logs the error and returns
     * null.
     */
    private final StringConverter<LinkedBlockingDeque<String>> serializer = new StringConverter<LinkedBlockingDeque<String>>() {
        @Override
        public LinkedBlockingDeque<String> deserializeFromString(String s) {
            try {
                return gson.fromJson(s, new TypeToken<LinkedBlockingDeque<String>>() {
                }.getType());
            } catch (Throwable e) {
                XLog.e(TAG, "deserializeFromString name:", getName(), "，error:", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        public String serializeAsString(LinkedBlockingDeque<String> deque) {
            return gson.toJson(deque);
        }
    };

    /**
     * Set only when the trace is enabled. onBackground calls it so its message goes through the
     * same trimming and queueing.
     */
    private UserActionsProvider.OnLogActionListener onLogActionListener;

    public PageStackTrace() {
        super("pageStack");
    }

    //将预留在缓存的数据按序存储
    private void drainQueue() {
        // Messages are polled in arrival order and each is pushed to the head, so the newest ends
        // up first. When the deque is full, the tail (oldest) is dropped first. Example: with 100
        // stored and 3 queued, the 3 oldest are removed.
        String uri;
        while ((uri = pendingQueue.poll()) != null) {
            if (!pageStackList.offerFirst(uri)) {
                pageStackList.pollLast();
                pageStackList.offerFirst(uri);
            }
        }
    }

    @Override
    public void saveTraceToStorage() {
        drainQueue();
        // Only writes when the trace is enabled and there is at least one page. The deque is not
        // cleared afterwards, so each save rewrites the whole current history.
        if (isEnable() && !pageStackList.isEmpty()) {
            // One key per date and process, so later saves on the same day overwrite that
            // process's entry.
            CipStorage.instance(ContextProvider.getInstance()
                            .getContext(), 2, NEW_CH_PAGE_TRAFFIC)
                    .setObject(TimeUtil.currentSysDate() + KEY_PAGE_TRACK + ProcessUtils.getCurrentProcessName(), pageStackList, serializer);

            XLog.d(TAG, "saveTraceToStorage pageStackList:", pageStackList);
        } else {
            XLog.d(TAG, "saveTraceToStorage", isEnable() ? "pageStackList为空，无需更新" : "开关未开", "直接返回，name:", getName());
        }
    }

    //截去存储key中日期和页面跟踪标识的前缀部分
    private String subString(String key) {
        // Strips a prefix the length of today's date plus KEY_PAGE_TRACK, which leaves the process
        // name. This assumes stored dates have the same length as today's date string.
        if (TextUtils.isEmpty(key)) return "";

        String dateKey = TimeUtil.currentSysDate() + KEY_PAGE_TRACK;
        return key.substring(dateKey.length());
    }

    @Override
    public void clearTraceStorage(String formatDate) {
        try {
            Context context = ContextProvider.getInstance()
                    .getContext();
            TrafficCipUtilInstance cipUtilInstance = TrafficCipUtilInstance.getInstance();
            cipUtilInstance.removeKVByChannelDate(CipStorage.instance(context, 2, NEW_CH_PAGE_TRAFFIC), formatDate);
            cipUtilInstance.removeAllChannelByPrefix(context, CH_PAGE_TRAFFIC);
        } catch (Throwable e) {
            XLog.e(TAG, "clearTraceStorage error:", e.getLocalizedMessage());
            HashMap extra = new HashMap<>();
            extra.put("methodName", "clearTraceStorage");
            catchException.reportException(e, extra);
        }
    }

    /**
     * Scans every entry in the channel and keeps keys that contain both the date and
     * KEY_PAGE_TRACK. Each stored deque goes under its process name, so a later call for the same
     * process name replaces the earlier value.
     */
    public void fetchPageStackForReport(String date, Context context, Map<String, LinkedBlockingDeque<String>> pageTraceMap) {
        try {
            CipStorage storage = CipStorage.instance(context, 2, NEW_CH_PAGE_TRAFFIC);
            Map<String, ?> allEntries = storage.getAll(Scope.DEFAULT);
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                if (entry.getKey()
                        .contains(date)) {
                    if (entry.getKey()
                            .contains(KEY_PAGE_TRACK)) {
                        String substring = subString(entry.getKey());
                        if (!TextUtils.isEmpty(substring)) {
                            pageTraceMap.put(substring, storage.getObject(entry.getKey(), serializer, new LinkedBlockingDeque<>()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, "fetchPageStackForReport error:", e.getLocalizedMessage());
            HashMap extra = new HashMap<>();
            extra.put("methodName", "fetchPageStackForReport");
            catchException.reportException(e, extra);
        }
    }

    /**
     * 提取最近的页面跳转数据
     */
    @Override
    public Object fetchTraceForReport(TraceSQLHelper.DatabaseType dbType, long sdate, long edate) {
        Map<String, LinkedBlockingDeque<String>> pageTraceMap = new HashMap<>();

        //获取的日期范围
        String sd = TimeUtil.getSysDate(sdate);
        String ed = TimeUtil.getSysDate(edate);
        List<String> scope = TimeUtil.getDatesBetween(sd, ed);

        for (String date : scope) {
            fetchPageStackForReport(date, ContextProvider.getInstance()
                    .getContext(), pageTraceMap);
        }

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, LinkedBlockingDeque<String>> entry : pageTraceMap.entrySet()) {
            try {
                JSONArray jsonArray = new JSONArray();
                // Skips keys that are empty or "null" (the text that string concatenation produces
                // for a null process name), and empty deques.
                if (TextUtils.equals(entry.getKey(), "null")
                        || TextUtils.equals(entry.getKey(), "")
                        || entry.getValue() == null
                        || entry.getValue().isEmpty()) continue;

                for (String content : entry.getValue()) {
                    jsonArray.put(content);
                }

                jsonObject.put(entry.getKey(), jsonArray);
            } catch (Throwable e) {
                XLog.e(TAG, "fetchTraceForReport error:", e.getLocalizedMessage());
                catchException.reportException(e);
            }
        }
        return jsonObject;
    }

    @Override
    public void onBackground() {
        // The message has the form "time activity@OnBackGround" and goes into the same pending
        // queue.
        if (isEnable()) {
            String activityName = UserActionsProvider.getInstance()
                    .getCurrentStoppedActivityName();
            String msg = TimeUtil.formatTimeStamp(System.currentTimeMillis()) + " " + activityName + "@OnBackGround";
            onLogActionListener.onLogAction(msg);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        super.setEnable(enable);

        if (enable) {
            onLogActionListener = new UserActionsProvider.OnLogActionListener() {
                @Override
                public void onLogAction(String msg) {
                    // Messages longer than 1024 characters are cut to their first 1024. For
                    // example, a 1500-character message keeps characters 0 to 1023.
                    if (msg.length() > TRACE_PAGE_INTENT_LENGTH_LIMIT) {
                        msg = msg.substring(0, TRACE_PAGE_INTENT_LENGTH_LIMIT);
                    }
                    pendingQueue.offer(msg);
                }
            };
            UserActionsProvider.getInstance().registerLogListener(onLogActionListener);
            AppBus.getInstance()
                    .register(this, false);
        } else {
            UserActionsProvider.getInstance().unregisterLogListener();
            AppBus.getInstance()
                    .unregister(this);
        }
    }
}
