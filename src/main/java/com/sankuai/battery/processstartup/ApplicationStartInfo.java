/*
 * Defines the integer codes for how a process was started and turns each code into a short text
 * label. StartItem stores one of these codes in its reason field. StartupRecorder passes the code
 * through describeReason when it builds the report JSON, and StartItem does the same when it
 * prints itself. The annotation is source-retained, so it only lets lint check that an int
 * argument is one of the listed constants; at run time the values are plain ints.
 */
package com.sankuai.battery.processstartup;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ApplicationStartInfo {

    /** 启动原因 */
    @IntDef({
            // Adding a reason needs both an entry in this list and a case in describeReason; a
            // code without a case gets an empty label.
            StartReason.ALARM,
            StartReason.BACKUP,
            StartReason.BOOT_COMPLETE,
            StartReason.BROADCAST,
            StartReason.CONTENT_PROVIDER,
            StartReason.JOB,
            StartReason.LAUNCHER,
            StartReason.LAUNCHER_RECENTS,
            StartReason.OTHER,
            StartReason.PUSH,
            StartReason.SERVICE,
            StartReason.START_ACTIVITY,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StartReason {
        /** 通过 AlarmManager 启动 */
        int ALARM = 0;
        /** 通过备份恢复启动 */
        int BACKUP = 1;
        /** 通过收到 BOOT_COMPLETE 广播启动 */
        int BOOT_COMPLETE = 2;
        /** 通过收到普通广播 (BroadcastReceiver) 启动 */
        int BROADCAST = 3;
        /** 通过 ContentProvider 启动 */
        int CONTENT_PROVIDER = 4;
        /** 通过 Job 启动 */
        int JOB = 5;
        /** 通过点击桌面图标启动 (不包含"最近任务"列表启动) */
        int LAUNCHER = 6;
        /** 通过"最近任务"列表启动 */
        int LAUNCHER_RECENTS = 7;
        /** 其他方式 */
        int OTHER = 8;
        /** 通过推送启动 */
        int PUSH = 9;
        /** 通过 startService 启动 */
        int SERVICE = 10;
        /** 通过 startActivity 启动 */
        int START_ACTIVITY = 11;
    }

    public static String describeReason(@StartReason int reason) {
        switch (reason) {
            case StartReason.ALARM:
                return "alarm";
            case StartReason.BACKUP:
                return "backup";
            case StartReason.BOOT_COMPLETE:
                return "boot complete";
            case StartReason.BROADCAST:
                return "broadcast";
            case StartReason.CONTENT_PROVIDER:
                return "content provider";
            case StartReason.JOB:
                return "JOB";
            case StartReason.LAUNCHER:
                return "launcher";
            case StartReason.LAUNCHER_RECENTS:
                return "launcher recents";
            case StartReason.OTHER:
                return "other";
            case StartReason.PUSH:
                return "push";
            case StartReason.SERVICE:
                return "service";
            case StartReason.START_ACTIVITY:
                return "start activity";
        }
        // Any code outside 0 to 11, such as the -1 a StartItem holds until its reason is set,
        // falls through to an empty label rather than throwing.
        return "";
    }
}
