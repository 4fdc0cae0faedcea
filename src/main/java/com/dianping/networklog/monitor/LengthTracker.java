package com.dianping.networklog.monitor;

import android.content.Context;

import com.dianping.networklog.util.DateUtils;

import java.util.HashMap;

/**
 * Reports each record longer than LoganConfig.getMonitorContentLength() as "logan_long_content"
 * with its length, the day's count of such records and the day's current shard index, which the
 * provider LogCenter registers resolves from the day's start.
 */
public class LengthTracker {

    public interface Provider {
        long resolve(long timeStamp);
    }

    private static final LengthTracker INSTANCE = new LengthTracker();

    private volatile Provider provider;
    private long day;
    private int count;

    public static LengthTracker instance() {
        return INSTANCE;
    }

    public void register(Context context, Provider provider) {
        this.provider = provider;
    }

    public void record(int length) {
        long today = DateUtils.startOfToday();
        HashMap<String, Object> optional = new HashMap<>();
        synchronized (this) {
            if (today != day) {
                day = today;
                count = 0;
            }
            optional.put("count", ++count);
        }
        Provider current = provider;
        if (current != null) {
            optional.put("shard", current.resolve(today));
        }
        LogReporter.reportIndicator("logan_long_content", optional, length);
    }
}
