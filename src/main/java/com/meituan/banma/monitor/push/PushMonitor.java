/*
 * Tracks the push connection state, persisted through BanmaMonitorSP, and reports push events.
 * monitor is the entry point: it returns unless monitoring is open and flag 4 is set, passes the
 * type to the base class, then dispatches on the TYPE_ code. Connect and disconnect act only when
 * the stored status changes, and a disconnect reports the span since the last change. Ack and
 * token events each send one tagged record through report2DaBai.
 */
package com.meituan.banma.monitor.push;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.BaseMonitorManager;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.bean.BaseServiceStatus;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;

public class PushMonitor extends Monitor<Integer> {

    /**
     * Values saved as the persisted connection status, which isPushConnected compares against.
     */
    public static final int PUSH_STATUS_CONNECTED = 1;
    public static final int PUSH_STATUS_DISCONNECTED = 0;

    /**
     * Event codes passed to monitor; an unknown code still reaches the base class and is then
     * ignored.
     */
    public static final int TYPE_PUSH_CONNECTED = 1;
    public static final int TYPE_PUSH_DISCONNECTED = 2;
    public static final int TYPE_PUSH_ACK_SUCCESS = 3;
    public static final int TYPE_PUSH_ACK_ERROR = 4;
    public static final int TYPE_PUSH_TOKEN_ERROR = 5;
    public static final int TYPE_PUSH_TOKEN_OK = 6;
    public static final int TYPE_PUSH_CRASH_ERROR = 7;

    private final static String TAG = "PushMonitor";

    private static PushMonitor instance = new PushMonitor();

    public static PushMonitor getInstance() {
        return instance;
    }

    public static boolean isPushConnected() {
        return BanmaMonitorSP.getPushConnectionStatus() == PUSH_STATUS_CONNECTED;
    }

    public void pushConnected() {
        // A repeated connect is ignored, so the stored change time stays at the first connect and
        // the later span covers the whole connection.
        if (!isPushConnected()) {
            LogUtils.d(TAG, "push socket connected");
            BanmaMonitorSP.savePushConnectionStatus(PUSH_STATUS_CONNECTED);
            BanmaMonitorSP.savePushConnectionChangeTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());
        }
    }

    public void pushCrashError() {
        LogUtils.d(TAG, "push process crashed");
        // Only persists a flag; nothing is reported from here.
        BanmaMonitorSP.savePushCrashed(true);
    }

    public void pushDisconnected() {
        // A disconnect with no prior connect is ignored, so no span is reported.
        if (isPushConnected()) {
            LogUtils.d(TAG, "push socket disconnected");
            BanmaMonitorSP.savePushConnectionStatus(PUSH_STATUS_DISCONNECTED);
            // Read before it is overwritten, because it holds the time the connection began:
            // connected at 100 and disconnected at 160 gives startTime 100 and endTime 160.
            int startTime = BanmaMonitorSP.getPushConnectionChangeTime();
            BanmaMonitorSP.savePushConnectionChangeTime(BanmaMonitorCallbackManager.getInstance().currentTimeSec());

            AppStatusMonitorData data = new AppStatusMonitorData();
            data.code = 5007;
            data.startTime = startTime;
            data.endTime = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
            data.convert();
            // Unlike the other events, this one is sent with report2ES.
            ReportService.report2ES(BaseMonitorManager.getApplication(), data);
        }
    }

    /**
     * When called directly, this and the other report methods skip the open and flag checks that
     * monitor applies.
     */
    public void reportAckError() {
        LogUtils.d(TAG, "report push ack error");
        DaBaiBean data = new BaseServiceStatus();
        data.key = "pushAckError";
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    public void reportAckSuccess() {
        LogUtils.d(TAG, "report push ack success");
        DaBaiBean data = new BaseServiceStatus();
        data.key = "pushAckSuccess";
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    public void reportPushTokenError() {
        LogUtils.d(TAG, "report push token error");
        DaBaiBean data = new BaseServiceStatus();
        data.key = "pushTokenError";
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    public void reportPushTokenOK() {
        LogUtils.d(TAG, "report push token ok");
        DaBaiBean data = new BaseServiceStatus();
        data.key = "pushTokenSuccess";
        data.time = BanmaMonitorCallbackManager.getInstance().currentTimeSec();
        data.addCommonTags();

        ReportService.report2DaBai(BaseMonitorManager.getApplication(), data);
    }

    @Override
    public void monitor(Integer type) {
        if (!BanmaMonitorSP.isOpenMonitor() || !BanmaMonitorSP.isFlagEnabled(4)) {
            return;
        }

        // Runs before the dispatch, so the base class sees every type that passes the gate.
        super.monitor(type);

        switch (type) {
            case TYPE_PUSH_CONNECTED:
                pushConnected();
                break;

            case TYPE_PUSH_ACK_ERROR:
                reportAckError();
                break;

            case TYPE_PUSH_ACK_SUCCESS:
                reportAckSuccess();
                break;

            case TYPE_PUSH_TOKEN_ERROR:
                reportPushTokenError();
                break;

            case TYPE_PUSH_TOKEN_OK:
                reportPushTokenOK();
                break;

            case TYPE_PUSH_DISCONNECTED:
                pushDisconnected();
                break;

            case TYPE_PUSH_CRASH_ERROR:
                pushCrashError();
                break;

            default:
                break;
        }
    }

}
