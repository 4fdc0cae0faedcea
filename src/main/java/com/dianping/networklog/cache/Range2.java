package com.dianping.networklog.cache;

import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.util.DateUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The upload gate of the old core: a day's log of one type is uploaded at most once per
 * LoganConfig.getUploadIntervalMs(); an immediate send passes at any time.
 */
@Deprecated
class Range2 {

    private static final Range2 DEFAULT = new Range2();

    private final ConcurrentHashMap<String, Long> lastUploads = new ConcurrentHashMap<>();

    static Range2 defaultHelper() {
        return DEFAULT;
    }

    boolean check(LogRequest request) {
        String key = request.date + "_" + request.type;
        long now = DateUtils.currentTime();
        Long last = lastUploads.get(key);
        if (!request.immediate && last != null && now - last < LoganConfig.getUploadIntervalMs()) {
            return false;
        }
        lastUploads.put(key, now);
        return true;
    }
}
