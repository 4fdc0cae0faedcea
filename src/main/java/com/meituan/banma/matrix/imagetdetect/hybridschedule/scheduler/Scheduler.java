/*
 * Common entry point for the schedulers, plus shared result codes, upload network types and
 * schedule states.
 */
package com.meituan.banma.matrix.imagetdetect.hybridschedule.scheduler;

import com.meituan.banma.matrix.imagetdetect.hybridschedule.ScheduleControlBlock;

public interface Scheduler {
    int CODE_SCHEDULE_SUCCESS = 1;
    int CODE_SCHEDULE_TIMEOUT = 2;
    int CODE_SCHEDULE_RULE_ERROR = 3;
    int CODE_KEY_FRAME_SHRINK = 4; // 关键帧抽帧失败
    int CODE_KEY_FRAME_UPLOAD = 5; // 关键帧上传S3失败
    int CODE_KEY_SCHEDULE_PRE_PROCESS = 6; // 调度前预处理错误
    int TYPE_MOBILE_NET = 1; // 通过移动网络上传
    int TYPE_WIFI_NET = 2; // 通过WIFI网络上传
    int TYPE_MATRIX_DETECT = 3; // 触发矩阵检测
    int STATE_INIT = 0;
    /**
     * MatrixScheduler's onScheduleTimeout fails a job only while its scheduleState equals this
     * value.
     */
    int STATE_SCHEDULED = 1;
    int STATE_SCHEDULED_OVER = 2;

    void schedule(ScheduleControlBlock scheduleControlBlock, ScheduleCallback scheduleCallback);
}
