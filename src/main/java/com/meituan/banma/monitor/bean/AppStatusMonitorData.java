/*
 * ES record for app-status events. The constructor fixes type at 5000. Callers set a CODE_ value
 * and startTime/endTime, then call convert() before reporting. The LIMIT_GRAB_ values 1 to 6 form
 * a separate small numbering, apart from the 50xx codes.
 */
package com.meituan.banma.monitor.bean;

/**
 * App 状态的监控指标数据
 */
public class AppStatusMonitorData extends ESData {

    /**
     * 数据类型
     */
    public static final int TYPE_APP_MONITOR = 5000;

    /**
     * AppForegroundMonitor uses this code for each foreground session it reports.
     */
    public static final int CODE_APP_FOREGROUND = 5010;

    public static final int CODE_APP_START = 5011;
    public static final int CODE_LOGIN_SUCCESS = 5012;
    public static final int CODE_LOGIN_ERROR = 5013;
    public static final int CODE_AUTH_PASS = 5014;
    public static final int CODE_AUTH_NOT_PASS = 5015;
    public static final int CODE_IN_BLACK_LIST = 5016;
    public static final int CODE_LIMIT_GRAB = 5017;


    public static final int LIMIT_GRAB_ROOT = 1;
    public static final int LIMIT_GRAB_BLACK_LIST = 2;
    public static final int LIMIT_GRAB_AUTH_NOT_PASS = 3;
    public static final int LIMIT_GRAB_NOT_AGREE_INSURANCE = 4;
    public static final int LIMIT_GRAB_NOT_SET_INSURANCE = 5;
    public static final int LIMIT_GRAB_OTHER_REASON = 6;

    public static final int CODE_APP_ERROR_MSG = 5025;

    //time sync
    public static final int CODE_TIME_SYNC_SUCCESS = 5020;
    public static final int CODE_TIME_SYNC_ERROR = 5021;

    //map 页面相关
    public static final int CODE_MAP_LOAD_TIME = 5022;

    //H5跳转出去的链接 host统计
    public static final int CODE_H5_OUT_LINK_HOST = 5033;

    public static final int CODE_LOCAL_VOICE_SUCCESS = 5035;
    public static final int CODE_LOCAL_VOICE_FAIL = 5036;

    //进入扫一扫页面
    public static final int CODE_SCAN_ENTRY = 5037;
    //扫一扫页面调用摄像头成功回调
    public static final int CODE_SCAN_SUCCESS = 5038;
    //从进入扫一扫页面到扫码成功总共上报多少秒
    public static final int CODE_SCAN_TIME = 5039;

    //app定位失败
    public static final int CODE_APP_LOCATE_ERROR = 5032;
    public static final int CODE_WORK_STATUS_OPEN = 5008;
    public static final int CODE_WORK_LOCATION_WORKING = 5009;
    public static final int CODE_PUSH_SOCKET_CONNECTED = 5007;
    public static final int CODE_NETWORK_CONNECTED = 5006;
    public static final int CODE_PROCESS_ALIVE_MAIN = 5003;
    public static final int CODE_PROCESS_ALIVE_DAEMON = 5004;
    public static final int CODE_PROCESS_ALIVE_PUSH = 5005;

    /**
     * Times in seconds as passed in by callers; AppForegroundMonitor supplies currentTimeSec()
     * values.
     */
    public int startTime;
    public int endTime;

    public AppStatusMonitorData() {
        this.type = TYPE_APP_MONITOR;
    }

    /**
     * Must run after startTime and endTime are set. It copies start into time and writes start,
     * end and duration as strings. For example, start 1000 and end 1300 give "1000", "1300" and
     * "300". Without setting them first, all three fields become "0".
     */
    public void convert() {
        time = startTime;
        queryField1 = String.valueOf(startTime);
        queryField2 = String.valueOf(endTime);
        queryField3 = String.valueOf(endTime - startTime);
    }
}
