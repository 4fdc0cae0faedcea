/*
 * Extends the base config with this app's feature bits and its own open switch. Each FLAG_ is a
 * distinct single bit from 0x1 to 0x400000, so any set of features can be ORed into monitorFlags
 * and tested separately. AppStatusMonitor, for example, tests FLAG_PROCESS | FLAG_NETWORK |
 * FLAG_PUSH = 0x7. The open check reads monitorSwitch instead of the inherited isOpenMonitor
 * field.
 */
package com.meituan.banma.monitor.bean;

/**
 * 快送内部的监控配置
 */
public class BanmaMonitorConfigs extends AppMonitorConfigs {
    /**
     * 对应App的前后台及时长信息
     */
    public static final int FLAG_APP_FOREGROUND = 0x40;

    /**
     * 对应进程的存活情况
     */
    public static final int FLAG_PROCESS = 0x1;
    public static final int FLAG_PUSH = 0x4;
    public static final int FLAG_NETWORK = 0x2;

    /**
     * 对应定位情况
     */
    public static final int FLAG_LOCATION = 0x8;

    /**
     * 对应高德等地图初始化成功与否
     */
    public static final int FLAG_MAP = 0x10;

    /**
     * 对应App杀掉再启动
     */
    public static final int FLAG_APP_START = 0x20;

    /**
     * 对应App错误信息
     */
    public static final int FLAG_APP_ERROR = 0x80;

    /**
     * 对应闹钟活跃情况
     */
    public static final int FLAG_CLOCK = 0x400;

    /**
     * 对应骑手工作时的状态
     */
    public static final int FLAG_RIDER = 0x200;

    /**
     * 对应配送操作时的状态
     */
    public static final int FLAG_WAYBILL = 0x100;


    /**
     * 对应语音工具初始化成功与否
     */
    public static final int FLAG_VOICE = 0x40000;

    /**
     * 进程启动失败时的标志位
     */
    public static final int FLAG_START_CRASH = 0x800;

    /**
     * 头盔的标记位
     */
    public static final int FLAG_HELMET = 0x8000;

    /**
     * 表示当前走登录流程失败
     */
    public static final int FLAG_LOGIN_ERROR = 0x2000;
    /**
     * 走网络请求失败
     */
    public static final int FLAG_REQUEST_ERROR = 0x1000;
    /**
     * 对应v2上传日志接口
     */
    public static final int FLAG_UPLOAD = 0x10000;

    /**
     * 对Android端AIOT内部链路进行监控
     */
    public static final int FLAG_AIOT_LINK = 0x20000;

    /**
     * 车辆相关的标志
     */
    public static final int FLAG_VEHICLE = 0x4000;

    /**
     * MRN页面相关（主页）
     */
    public static final int FLAG_MRN = 0x80000;

    /**
     * 路由H5缓存
     */
    public static final int FLAG_ROUTER_H5 = 0x100000;

    /**
     * 权限校验情况
     */
    public static final int FLAG_PERMISSION = 0x200000;

    /**
     * 校验是否在工作时，停止配送，工作中
     */
    public static final int FLAG_STOP_WORK_PROCESS = 0x400000;

    /**
     * Compared against OPEN (1) by isOpenMonitor; any other value, including the default 0, means
     * closed.
     */
    public int monitorSwitch;

    /**
     * 地图加载超时时间
     */
    public int mapTimeout;

    /**
     * 是否开启监控（1开启  2关闭）
     */
    @Override
    public boolean isOpenMonitor() {
        // The inherited isOpenMonitor field plays no part in this result.
        return monitorSwitch == OPEN;
    }

    @Override
    public boolean isFlagEnable(int flag) {
        // Same bit test as the base class. For example, FLAG_APP_FOREGROUND 0x40 against
        // monitorFlags 0x47 gives 0x40 > 0, so it is enabled.
        return (flag & monitorFlags) > 0;
    }

    /**
     * 是否主动上报 （1 主动上报 2 不主动上报）
     */
    @Override
    public boolean isAutoReport() {
        return autoReport == 1;
    }
}
