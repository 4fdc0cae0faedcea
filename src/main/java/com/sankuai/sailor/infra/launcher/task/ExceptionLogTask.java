/*
 * Configures ExceptionReportConfig with a report key chosen by the running package's app type, a
 * prod or test environment, and the enabled flag from the config provider. It then initializes the
 * error-code monitor.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.sankuai.sailor.infra.base.errorcode.ErrorMonitorUtils;
import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReportConfig;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

/**
 * 上报指定type异常
 */
public final class ExceptionLogTask extends MeasurableUITask {

    public ExceptionLogTask() {
        super("ExceptionLog");
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);

        ExceptionReportConfig config = ExceptionReportConfig.getInstance();
        String packageName = application.getPackageName();
        int type = com.dianping.sdk.pike.PikeNetworkUtil.getSailorAppType(packageName);
        String key = "";
        // A type of 0 skips the switch, and an ordinal outside 0 to 4 matches no case; both leave
        // the key empty.
        if (type != 0) {
            // Each ordinal selects one com.sankuai.sailorfe.*.exception key; for example, ordinal
            // 2 selects the bp key.
            switch (com.airbnb.lottie.model.content.i.ordinal(type)) {
                case 2:
                    key = "com.sankuai.sailorfe.bp.exception";
                    break;
                case 0:
                    key = "com.sankuai.sailorfe.c.exception";
                    break;
                case 4:
                    key = "com.sankuai.sailorfe.m.exception";
                    break;
                case 3:
                    key = "com.sankuai.sailorfe.d.exception";
                    break;
                case 1:
                    key = "com.sankuai.sailorfe.b.exception";
                    break;
            }
        }
        config.setReportKey(key);
        // "test" when MachUtils detects a test environment, otherwise "prod".
        config.setEnv(!com.sankuai.waimai.mach.utils.MachUtils.isTestEnv(application) ? "prod" : "test");
        config.setEnabled(ProviderRegistry.getInstance().getConfigProvider().isExceptionEnabled());
        // The error-code reporter (Mach DTException/Toast codes) sends over the tunnel set up here.
        ErrorMonitorUtils.initMonitor(application);
    }
}
