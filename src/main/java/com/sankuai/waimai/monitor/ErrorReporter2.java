package com.sankuai.waimai.monitor;

import android.app.Application;

import com.dianping.nvtunnelkit.ext.b;
import com.facebook.react.common.network.a_2;
import com.sankuai.waimai.monitor.model.NativeParamsInfo;
import com.sankuai.waimai.monitor.model.ErrorCode;
import com.sankuai.waimai.monitor.utils.ActivityTracker;

public final class ErrorReporter2 {
    public static volatile boolean initialized;
    public static Application application;
    public static b tunnelHelper;

    public static b getTunnelHelper() {
        return tunnelHelper;
    }

    /**
     * This runs once only after a non-null app. With a null app, initialized stays false, so a
     * later call sets tunnelHelper and application again.
     */
    public static void init(Application app, b m) {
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

    /**
     * code must be non-null, since getContext runs outside the try. A code without a context is
     * not reported. Any exception while building or submitting is swallowed, so report never
     * throws for a non-null code.
     */
    public static void report(ErrorCode code, String raptorProject) {
        b tunnelHelper = getTunnelHelper();
        if (code.getContext() != null) {
            try {
                NativeParamsInfo commonParamsInfo = b.b();
                commonParamsInfo.setScreenshotsReport(false);
                commonParamsInfo.setRaptorProject(raptorProject);
                b.c();
                commonParamsInfo.setCategory("SailorCourier");
                commonParamsInfo.setOs("Android");
                commonParamsInfo.setReportProject("diting");
                commonParamsInfo.setShowTimeHour(a_2.r(application));
                commonParamsInfo.setShowTimeMin(a_2.s());
                commonParamsInfo.setChargingState(a_2.m(application));
                commonParamsInfo.setRingMode(a_2.q(application));
                commonParamsInfo.setExts(code.getExtras());
                commonParamsInfo.updateBusinessId();

                ActivityTracker.getInstance().refreshCurrentActivity();

                b.c();
                commonParamsInfo.setAppName("SailorCourier");
                commonParamsInfo.setAppVersion(b.d());
                // Before init, tunnelHelper is null. The exception here is caught, and nothing is
                // reported.
                commonParamsInfo.setUnionId(tunnelHelper.g());
                commonParamsInfo.setUserId(b.h());
                commonParamsInfo.setUuid(b.f());
                commonParamsInfo.setBusiness("sailor");
                commonParamsInfo.setOwlProject(b.e());

                commonParamsInfo.setDitingIdentifyCode(code.buildErrorCodeStr());
                commonParamsInfo.setErrorType(code.getType());
                commonParamsInfo.setErrorCode(code.getCode());
                commonParamsInfo.setPageId(code.getRandomPageId());
                commonParamsInfo.setTtId(code.getBusinessCodeByLog());
                commonParamsInfo.setEncodeTtId(code.getBusinessCode());
                // 在线程池中异步上报
                com.sankuai.android.jarvis.b.t().execute(new com.dianping.base.push.pushservice.dp.b(commonParamsInfo, 2));
            } catch (Exception ignore) {
            }
        }
    }

}
