/*
 * Records named points in time as milliseconds elapsed since the timer was built, kept in
 * insertion order and guarded by one lock object shared by mark and getMarks.
 */
package com.sankuai.waimai.mach.model.data;

import com.dianping.codelog.Utils.SailorUtils;

import java.util.LinkedHashMap;

public final class PerfTimer {
    public final String name;
    public final long startTime;
    public final Object lock = new Object();
    public final LinkedHashMap<String, Long> marks = new LinkedHashMap<>();

    public PerfTimer(String name) {
        this.name = name;
        startTime = SailorUtils.elapsedRealtimeMillis();
    }

    public final void mark(String name) {
        synchronized (lock) {
            // Marking a name again overwrites its value but keeps its first position in the order.
            marks.put(name, SailorUtils.elapsedRealtimeMillis() - startTime);
        }
    }


    public final LinkedHashMap<String, Long> getMarks() {
        synchronized (lock) {
            // Copies under the lock so callers can iterate the result without racing later marks.
            return new LinkedHashMap<>(marks);
        }
    }

    public final String getName() {
        return name;
    }

}
