package com.dianping.networklog.monitor;

import android.content.Context;

import com.dianping.networklog.Logan;
import com.dianping.networklog.util.DateUtils;

/**
 * Counts the bytes written per log type for the current day file. The counts are kept in
 * LogSizeStore so that they survive a restart; once the day changes, the finished day's counts are
 * reported (MonitorReporter.reportSizes) and counting starts again.
 */
public class WriteMonitor {

    private static final WriteMonitor INSTANCE = new WriteMonitor();

    private LogTypeSizeCounter counter;
    private LogSizeStore store;

    public static WriteMonitor getInstance() {
        return INSTANCE;
    }

    private boolean ensureStore() {
        if (store == null) {
            Context context = Logan.getContext();
            if (context == null) {
                return false;
            }
            store = new LogSizeStore(context);
            counter = new LogTypeSizeCounter();
            // Restores the day's earlier counts before any increment, as addAll replaces entries.
            if (store.getFileCreateTimeDay() == DateUtils.startOfToday()) {
                counter.addAll(store.loadLogTypeSizes());
            }
        }
        return true;
    }

    public synchronized void onLogWritten(int type, int size) {
        if (size > 0 && ensureStore()) {
            counter.increment(type, size);
        }
    }

    public synchronized void report() {
        if (!ensureStore()) {
            return;
        }
        long today = DateUtils.startOfToday();
        long day = store.getFileCreateTimeDay();
        if (day != today) {
            if (day > 0) {
                MonitorReporter.reportSizes(counter.getCounts());
                counter = new LogTypeSizeCounter();
            }
            store.clearAll();
            store.setFileCreateTimeDay(today);
        }
        store.saveLogTypeSizes(counter.getCounts());
    }
}
