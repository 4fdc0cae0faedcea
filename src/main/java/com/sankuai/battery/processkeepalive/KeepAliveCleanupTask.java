/*
 * Removes stored keep-alive reasons that match one event's type and identifying value, across
 * every process name kept in storage. run first checks that recording is enabled, then reads the
 * set of process names and loads each process's KeepAliveInfo list. It walks every AliveReason
 * with an iterator so that matches can be removed in place, and writes a list back only when
 * something was removed from it. Types 0 and 2 match on component, 4 on wake lock, 1 on media
 * player and 5 on job id. Type 3 matches on alarm manager and also checks the trigger time, and
 * any other type removes every reason of that type.
 */
package com.sankuai.battery.processkeepalive;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.processkeepalive.KeepAliveInfo.AliveReason;
import com.sankuai.battery.utils.CipStorageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One instance performs one cleanup pass, and the caller chooses which thread runs it.
 */
public final class KeepAliveCleanupTask implements Runnable {
    public final Context context;
    /**
     * Reason type to clear; it also selects which key of conditions is compared.
     */
    public final int type;
    /**
     * Raw map keyed by AliveReason constants; each value is compared with the same key in a stored
     * reason's extra map.
     */
    public final HashMap conditions;

    public KeepAliveCleanupTask(Context context, int type, HashMap conditions) {
        this.context = context;
        this.type = type;
        this.conditions = conditions;
    }

    @Override
    public final void run() {
        Context context = this.context;
        // Nothing is read or written when the enabled check returns false.
        if (!KeepAliveRecorder.refreshKeepAliveEnabled(context)) {
            return;
        }

        // Process names whose reason lists are in storage; a null or empty set ends the pass.
        Set<String> set = CipStorageUtils.getStringSet(context, "process_name_set_keep_alive");
        if (set == null || set.isEmpty()) {
            return;
        }
        for (String processName: set) {
            List<KeepAliveInfo> list = CipStorageUtils.getKeepAliveInfoList(context, processName);
            if (list.isEmpty()) continue;
            // Set only when a removal happens, so untouched processes are never rewritten.
            boolean didDelete = false;
            for (KeepAliveInfo keepAliveInfo : list) {
                if (keepAliveInfo.aliveReasonList.isEmpty()) continue;
                // Removal goes through the iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                Iterator<AliveReason> iterator = keepAliveInfo.aliveReasonList.iterator();
                while (iterator.hasNext()) {
                    AliveReason aliveReason = iterator.next();
                    boolean delete = false;
                    // Only reasons of the task's own type are candidates, and an empty conditions
                    // map keeps every reason, even for the types that would otherwise delete
                    // unconditionally.
                    if (aliveReason.type == type && !conditions.isEmpty()) {
                        boolean equalComponent = false;
                        if (this.type == 0 || this.type == 2) {
                            String component = (String) conditions.get(AliveReason.COMPONENT);
                            // A missing component in conditions never matches; a reason whose
                            // extra lacks the key yields null, and equals returns false.
                            if (component != null && component.equals(aliveReason.extra.get(AliveReason.COMPONENT))) {
                                equalComponent = true;
                            }
                            if (!equalComponent) {
                                XLog.d("KeepAliveRecorder", "isComponentEqual 保活记录不删除：组件名不相等", "，reason:",
                                        aliveReason.extra.get(AliveReason.REASON), "，className:",
                                        conditions.get(AliveReason.COMPONENT), ", time:", TimeUtil.formatTimeStamp(aliveReason.ts));
                            }
                            // The component match alone decides deletion; the log above records
                            // only the kept case.
                            delete = equalComponent;
                        } else if (this.type == 4) {

                            // Matching uses string equality, so the caller must pass the same
                            // textual identity that was stored when the reason was recorded.
                            String wakeLock = (String) conditions.get(AliveReason.EXTRA_WAKELOCK);
                            if (wakeLock != null && wakeLock.equals(aliveReason.extra.get(
                                    AliveReason.EXTRA_WAKELOCK))) {
                                equalComponent = true;
                            }
                            if (!equalComponent) {
                                XLog.d("KeepAliveRecorder", "isWakeLockNeedDeleted 保活记录不删除：不是同一个WakeLock",
                                        "，className:", conditions.get(AliveReason.COMPONENT), ", time:",
                                        TimeUtil.formatTimeStamp(aliveReason.ts));
                            }
                            delete = equalComponent;
                        } else if (this.type == 1) {

                            String mediaPlayer = (String) conditions.get(AliveReason.EXTRA_MEDIA_PLAYER);
                            if (mediaPlayer != null && mediaPlayer.equals(aliveReason.extra.get(
                                    AliveReason.EXTRA_MEDIA_PLAYER))) {
                                equalComponent = true;
                            }
                            if (!equalComponent) {
                                XLog.d("KeepAliveRecorder", "isMediaPlayerNeedDeleted 保活记录不删除：不是同一个播放器对象",
                                        "，mediaPlayer:", aliveReason.extra.get(
                                        AliveReason.EXTRA_MEDIA_PLAYER), ", time:", TimeUtil.formatTimeStamp(aliveReason.ts));
                            }
                            delete = equalComponent;
                        } else if (this.type == 3) {
                            // A matching alarm manager is necessary but not sufficient; the
                            // trigger time below decides the rest.
                            String alarmManager = (String) conditions.get(AliveReason.EXTRA_ALARM_MANAGER);
                            boolean isEqualAlarmManager = alarmManager != null && alarmManager.equals(aliveReason.extra.get(
                                    AliveReason.EXTRA_ALARM_MANAGER));
                            if (!isEqualAlarmManager) {
                                XLog.d("KeepAliveRecorder", "isAlarmManagerNeedDeleted 保活记录不删除，不是同一个AlarmManager:",
                                        aliveReason.extra.get(AliveReason.EXTRA_ALARM_MANAGER),
                                        ", time:", TimeUtil.formatTimeStamp(aliveReason.ts));
                                delete = false;
                            } else {
                                // A null trigger time makes withoutCanceled false, so such a
                                // reason is kept.
                                Double triggerAtMillis = (Double) aliveReason.extra.get(AliveReason.EXTRA_TRIGGER_AT_MILLS);
                                // Trigger times below this value are treated as elapsed-realtime based
                                long currentTime = System.currentTimeMillis();
                                // The clock is chosen to match the stored value; for example, a
                                // trigger of 5,000,000 is compared with elapsedRealtime, so an
                                // uptime of 4,000,000 gives 4,000,000 <= 5,000,000 and the reason
                                // is deleted.
                                if (triggerAtMillis != null && triggerAtMillis < 1704038400000d) {
                                    currentTime = SystemClock.elapsedRealtime();
                                }
                                // True only while the trigger time has not yet passed on the
                                // chosen clock; an alarm whose time has already passed keeps its
                                // reason.
                                boolean withoutCanceled = triggerAtMillis != null && currentTime <= triggerAtMillis;
                                if (!withoutCanceled) {
                                    XLog.d("KeepAliveRecorder", "isAlarmManagerNeedDeleted 保活记录不删除：取消无效", "，className:", conditions.get(
                                            AliveReason.COMPONENT), ", time:", TimeUtil.formatTimeStamp(aliveReason.ts));
                                }
                                delete = withoutCanceled;
                            }
                        } else if (this.type == 5) {
                            String jobId = (String) conditions.get(AliveReason.EXTRA_JOB_ID);
                            boolean isEqualJobId = jobId != null && jobId.equals(aliveReason.extra.get(AliveReason.EXTRA_JOB_ID));
                            if (!isEqualJobId) {
                                XLog.d("KeepAliveRecorder", "isJobSchedulerNeedDeleted 保活记录不删除：jobId不相等" ,"，className:", conditions.get(
                                        AliveReason.COMPONENT), ", time:", TimeUtil.formatTimeStamp(aliveReason.ts));
                            }
                            delete = isEqualJobId;
                        } else {
                            // Any other type removes every reason of that type once conditions is
                            // non-empty.
                            delete = true;
                        }
                    }
                    if (delete) {
                        XLog.i("KeepAliveRecorder", "removeNeedDeletedKeepAliveReasons 成功删除保活记录:", aliveReason);
                        didDelete = true;
                        // Removes from the in-memory list, and that same list object is what gets
                        // saved below.
                        iterator.remove();
                    }
                }

            }
            if (didDelete) {
                // The whole list for the process is written back, including entries that were not
                // changed.
                CipStorageUtils.saveKeepAliveInfoList(context, list, processName);
            }
        }
    }
}
