package com.sankuai.sailor.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.AppHelpers;
import com.meituan.android.mrn.utils.LogcatReportTask;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierSession;
import com.sankuai.sailor.baseadapter.extension.courier.interceptor.ApiExceptionHandler;
import com.sankuai.sailor.baseadapter.extension.courier.system.MultiProcessNotify;
import com.sankuai.sailor.homepage.logic.WaybillListProcessor;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.launcher.SailorApplication;

public final class StartupTasks {

    public static void scheduleStartupTasks(SailorApplication app) {
        // Only the main process schedules the delayed tasks, sets the waybill logic and hears the
        // sub-processes' auth errors; the daemon process only calls AppHelpers.setLocating(false), and other
        // processes do nothing.
        if (ProcessUtil2.isMainProcess(app.getApplicationContext())) {
            // The overlay check runs 5 s after startup and the logcat report at 8 s, both on the
            // main looper.
            new Handler(Looper.getMainLooper()).postDelayed(new OverlayResumeTask(), 5000L);
            new Handler(Looper.getMainLooper()).postDelayed(new LogcatReportTask(app, 1), 8000L);
            CourierSession.InstanceHolder.instance.setLogic(new WaybillListProcessor());
            MultiProcessNotify.getInstance().addListener("subProcessLogout", ApiExceptionHandler::onSubProcessError);
            return;
        }
        if (ProcessUtil2.isDaemonProcess()) {
            AppHelpers.setLocating(false);
        }
    }
}
