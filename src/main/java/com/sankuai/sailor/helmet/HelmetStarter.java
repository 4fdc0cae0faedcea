/*
 * Starts the helmet library unless the helmetInitClose config flag is true. startHelmet hands
 * HelmetManager its two config objects and routes accident callbacks to
 * AccidentHandler.reportAccident. It then marks the module initialized, starts the daemon, and
 * stops the helmet manager on each logout.
 */
package com.sankuai.sailor.helmet;

import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.banma.matrix.base.event.MatrixReportEvent;
import com.meituan.banma.smarthelmet.HelmetInit;
import com.meituan.banma.smarthelmet.HelmetManager;
import com.meituan.banma.smarthelmet.accident.AccidentManager;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;

public final class HelmetStarter {

    public static boolean initialized;

    public static void init5() {
        try {
            // If reading the flag throws, the error is logged and start-up continues, so a config
            // failure leads to starting the helmet.
            boolean closed = CourierConfig.getInstance().getBoolean("helmetInitClose", false);
            if (closed) {
                return;
            }
        } catch (Exception exception) {
            SailorUtils.logWarnWithTagCopy("SmartHelmetTask", exception.toString());
        }
        startHelmet();
    }

    /**
     * The initialized flag is not checked here, so a second call subscribes to logout again.
     */
    public static void startHelmet() {
        HelmetManager.getInstance().init(
                new HelmetConfigImpl(),
                new HelmetPayloadConfig(0)
        );
        AccidentManager.getInstance().setCallback(new AccidentManager.IAccidentCallback() {
            @Override
            public final void handleAccident(MatrixReportEvent reportEvent) {
                // getInstance is called only for its side effect of creating the singleton;
                // reportAccident itself is static.
                AccidentHandler.getInstance().getClass();
                AccidentHandler.reportAccident(reportEvent);
                SailorUtils.logWarnWithTagCopy("HelmetTask", "handleAccident");
            }
        });
        initialized = true;
        // The helmet's Bluetooth pairing monitor reads HelmetManager's config, which only this process holds.
        HelmetInit.initDaemon();
        LoginManager.getInstance().observeLogout().subscribe(new rx.functions.Action1() {
            @Override
            public final void call(Object o) {
                // Stop failures are logged and not rethrown.
                try {
                    HelmetManager.getInstance().stop();
                } catch (Exception exception) {
                    SailorUtils.logWarnWithTag("HelmetTask", "stop exception:" + exception.toString());
                }
            }
        });
    }

}
