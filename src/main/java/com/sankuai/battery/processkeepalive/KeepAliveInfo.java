/*
 * Holds one process's keep-alive record and its list of AliveReason entries, and toString
 * serializes the whole object with Gson. addInfo merges repeats for types 0 and 1. A new reason
 * whose identifying value and stack equal those of an existing reason of the same type refreshes
 * that entry's time, appends to its time list and raises its count, while anything else is
 * appended. ExpiryPredicate lets callers decide whether a whole record should be deleted.
 * AliveReason keeps its details in a string-keyed extra map under the constant keys it declares.
 */
package com.sankuai.battery.processkeepalive;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.metrics.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class KeepAliveInfo {
    public long ts;
    public String processName;
    public long currentColdStartTime;
    public long lastOnBackgroundTime;
    public long lastOnForegroundTime;
    public List<AliveReason> aliveReasonList;

    /**
     * aliveReasonList stays null until the first addInfo call.
     */
    public KeepAliveInfo(String processName, long currentColdStartTime, long ts) {
        this.processName = processName;
        this.currentColdStartTime = currentColdStartTime;
        this.ts = ts;
    }

    /**
     * 添加进程保活原因
     *
     * @param newAliveReason 进程保活原因
     */
    public void addInfo(AliveReason newAliveReason) {
        if (aliveReasonList == null) {
            aliveReasonList = new ArrayList<>();
        }
        // Only type 0, keyed by component, and type 1, keyed by media player, are merged; every
        // other type leaves extraKey null and is always appended.
        String extraKey = null;
        if (newAliveReason.type == 0) {
            extraKey = AliveReason.COMPONENT;
        } else if (newAliveReason.type == 1) {
            extraKey = AliveReason.EXTRA_MEDIA_PLAYER;
        }
        boolean needNewAlive = true;
        if (extraKey != null) {
            // Stops at the first matching entry, so at most one existing reason is updated per
            // call.
            for (AliveReason oldAliveReason : aliveReasonList) {
                if (oldAliveReason.type != newAliveReason.type) {
                    continue;
                }
                String newComponent = (String) newAliveReason.extra.get(extraKey);
                String oldComponent = (String) oldAliveReason.extra.get(extraKey);
                String newStackTrace = (String) newAliveReason.extra.get(AliveReason.STACK);
                String oldStackTrace = (String) oldAliveReason.extra.get(AliveReason.STACK);
                // Both values must be non-null on the new reason and equal to the old ones; the
                // same component recorded from a different stack becomes a separate entry.
                if (newComponent == null || !newComponent.equals(oldComponent)
                        || newStackTrace == null || !newStackTrace.equals(oldStackTrace)) {
                    continue;
                }
                oldAliveReason.ts = newAliveReason.ts;
                oldAliveReason.tsList.add(TimeUtil.formatTimeStamp(newAliveReason.ts));
                Number count = (Number) oldAliveReason.extra.get(AliveReason.EXTRA_COUNT);
                // A stored count may arrive as any Number type, so it is read through intValue; a
                // missing count is treated as 1, making the merged count 2, and a count of 3
                // becomes 4.
                oldAliveReason.extra.put(AliveReason.EXTRA_COUNT, (count == null ? 1 : count.intValue()) + 1);
                needNewAlive = false;
                break;
            }
            if (needNewAlive) {
                // The first occurrence of a mergeable reason starts at count 1, so later merges
                // have a value to increment.
                newAliveReason.addExtra(AliveReason.EXTRA_COUNT, 1);
            }
        }
        if (needNewAlive) {
            aliveReasonList.add(newAliveReason);
        }
    }

    public void setLastOnBackgroundTime(long lastOnBackgroundTime) {
        this.lastOnBackgroundTime = lastOnBackgroundTime;
    }

    public void setLastOnForegroundTime(long lastOnForegroundTime) {
        this.lastOnForegroundTime = lastOnForegroundTime;
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * A strategy to evaluate the expiry of a keep-alive record. If the record is expired, it will be deleted;
     * Otherwise, it will be kept.
     */
    public interface ExpiryPredicate {
        /**
         * Returns true when the record should be deleted and false when it should be kept.
         */
        boolean isExpired(KeepAliveInfo info);
    }

    /**
     * Single process keep-alive reason
     *
     */
    @Keep
    public static class AliveReason {
        public static final String REASON = "reason";
        public static final String COMPONENT = "component";
        public static final String STACK = "stack";
        public static final String FOREGROUND_ACTIVITY = "foregroundActivity";
        public static final String EXTRA_MT_LIVE_BID = "mBid";
        public static final String EXTRA_MEDIA_TYPE = "mediaType";
        public static final String EXTRA_MEDIA_PLAYER = "mediaPlayer";
        public static final String EXTRA_COUNT = "count";
        public static final String EXTRA_CREATOR_UID = "creatorUid";
        public static final String EXTRA_WAKELOCK  = "wakeLock";
        public static final String EXTRA_TRIGGER_AT_MILLS = "triggerAtMillis";
        public static final String EXTRA_JOB_ID = "jobId";
        public static final String EXTRA_METHOD = "method";
        public static final String EXTRA_ALARM_MANAGER = "alarmManager";

        public long ts;
        public List<String> tsList;
        public Map<String, Object> extra;
        /**
         * -1 marks a reason whose type has not been assigned.
         */
        public int type = -1;
        public AliveReason(long ts) {
            this.ts = ts;
            if (tsList == null) {
                tsList = new ArrayList<>();
            }
            // The time list always starts with the creation time, and merges in addInfo append to
            // it.
            tsList.add(TimeUtil.formatTimeStamp(ts));
        }

        /**
         * Creates the extra map on first use, so a reason built without any extras has a null
         * extra.
         */
        public void addExtra(String key, Object value) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(key, value);
        }

        @Override
        public String toString() {
            // Renders the type as its name, not its number, and formats the timestamp for log
            // output.
            return "AliveReason {type=" + ApplicationKeepAliveInfo.getTypeName(type) + ", ts="
                    + TimeUtil.formatTimeStamp(ts) + ", extra=" + extra + '}';
        }
    }
}
