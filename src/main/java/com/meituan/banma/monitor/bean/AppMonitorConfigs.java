/*
 * Holds the app-wide monitoring settings and interprets them. Monitoring is open only when
 * isOpenMonitor equals OPEN (1), auto reporting only when autoReport is 1, and a feature counts as
 * enabled when its bit is set in monitorFlags.
 */
package com.meituan.banma.monitor.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

/**
 * App监控总配置
 */
public class AppMonitorConfigs extends BaseBean {

    /**
     * 对应App错误信息的监控开关
     */
    public static final int FLAG_APP_ERROR = 0x80;

    /**
     * 默认5分钟
     */
    public static final int DEFAULT_REPORT_ALARM_PLUS_INTERVAL = 300;

    /**
     * 是否开启监控（1开启  2关闭）
     */
    public int isOpenMonitor;

    public int unifyReportTime;

    /**
     * 是否主动上报 （1 主动上报 2 不立即上报）
     */
    public int autoReport;

    /**
     * 数据上报间隔
     */
    public int reportInterval;

    /**
     * 自定义上报时间表开关 1 开启 2 关闭
     */
    public int reportScheduleEnable = 0;

    /**
     * 自定义上报时间表（只写小时）
     */
    public List<Integer> reportSchedule;

    /**
     * 上报服务闹钟插值 默认5分钟
     */
    public int reportAlarmPlusInterval = DEFAULT_REPORT_ALARM_PLUS_INTERVAL;

    public static final int OPEN = 1;
    public static final int CLOSE = 2;

    /**
     * 监控项标记
     */
    public int monitorFlags;

    public boolean isOpenMonitor() {
        return isOpenMonitor == OPEN;
    }

    public boolean isFlagEnable(int flag) {
        // Bitwise test. For example, flag 0x80 against monitorFlags 0xC0 gives 0x80 > 0, so it is
        // enabled; against 0x40 it gives 0, so it is disabled.
        return (flag & monitorFlags) > 0;
    }

    public boolean isAutoReport() {
        return autoReport == 1;
    }
}
