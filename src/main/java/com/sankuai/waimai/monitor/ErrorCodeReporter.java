/*
 * Builds a NativeParamsInfo report from an ErrorCode plus device and app details, and hands it to
 * a shared executor so it is sent asynchronously. init must run first. It stores the Application
 * and TunnelHelper that report reads later, and it registers the ActivityTracker's lifecycle
 * callbacks on that Application. report does nothing when the code carries no Context. Any
 * exception raised while building the report is swallowed, so callers get no failure signal.
 */
package com.sankuai.waimai.monitor;

import android.app.Application;

import com.dianping.base.push.pushservice.dp.PushTaskRunnable;
import com.dianping.nvtunnelkit.ext.TunnelHelper;
import com.facebook.react.common.network.a_2;
import com.sankuai.waimai.monitor.model.NativeParamsInfo;
import com.sankuai.waimai.monitor.model.ErrorCode;
import com.sankuai.waimai.monitor.utils.ActivityTracker;

public final class ErrorCodeReporter {
    /**
     * Becomes true only when init receives a non-null Application, and after that every later init
     * returns at once. A null app leaves it false, so a later init can still replace the stored
     * helper and app.
     */
    public static volatile boolean initialized;
    public static Application application;
    public static TunnelHelper tunnelHelper;

    public static TunnelHelper getTunnelHelper() {
        return tunnelHelper;
    }

    public static void init(Application app, TunnelHelper m) {
        if (initialized) {
            return;
        }
        if (app != null) {
            initialized = true;
        }
        tunnelHelper = m;
        application = app;
        ActivityTracker.getInstance().register(app);
    }

    public static void report(ErrorCode code, String raptorProject) {
        TunnelHelper tunnelHelper = getTunnelHelper();
        // Only codes that had a Context set are reported, as ErrorCodeFactory.createErrorCode
        // does. A code without one is silently dropped.
        if (code.getContext() != null) {
            try {
                NativeParamsInfo commonParamsInfo = TunnelHelper.createParamsInfo();
                commonParamsInfo.setScreenshotsReport(false);
                commonParamsInfo.setRaptorProject(raptorProject);
                TunnelHelper.getAppName();
                commonParamsInfo.setCategory("SailorCourier");
                commonParamsInfo.setOs("Android");
                commonParamsInfo.setReportProject("diting");
                // The hour, charging state and ringer mode are read through the stored
                // application, so these values depend on init having supplied it.
                commonParamsInfo.setShowTimeHour(a_2.clockHour(application));
                commonParamsInfo.setShowTimeMin(a_2.minute());
                commonParamsInfo.setChargingState(a_2.batteryState(application));
                commonParamsInfo.setRingMode(a_2.ringerMode(application));
                commonParamsInfo.setExts(code.getExtras());
                commonParamsInfo.updateBusinessId();

                ActivityTracker.getInstance().refreshCurrentActivity();

                TunnelHelper.getAppName();
                commonParamsInfo.setAppName("SailorCourier");
                commonParamsInfo.setAppVersion(TunnelHelper.getMonitorKey());
                // The union id is the one value taken from the stored helper instance. If init
                // never set it, this call throws, the catch below absorbs it, and the report is
                // not sent.
                commonParamsInfo.setUnionId(tunnelHelper.getOneId());
                commonParamsInfo.setUserId(TunnelHelper.getApiPath());
                commonParamsInfo.setUuid(TunnelHelper.getApiHost());
                commonParamsInfo.setBusiness("sailor");
                commonParamsInfo.setOwlProject(TunnelHelper.getDitingAppName());

                // The fields from here on come from the ErrorCode itself: its identifier string,
                // type, code, page id and business codes.
                commonParamsInfo.setDitingIdentifyCode(code.buildErrorCodeStr());
                commonParamsInfo.setErrorType(code.getType());
                commonParamsInfo.setErrorCode(code.getCode());
                commonParamsInfo.setPageId(code.getRandomPageId());
                commonParamsInfo.setTtId(code.getBusinessCodeByLog());
                commonParamsInfo.setEncodeTtId(code.getBusinessCode());
                // 在线程池中异步上报
                com.sankuai.android.jarvis.Jarvis.sharedExecutor().execute(new PushTaskRunnable(commonParamsInfo, 2));
            } catch (Exception ignore) {
            }
        }
    }

}
