package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;
import android.os.Build;

import com.dianping.base.push.medusa.MedusaManager;
import com.dianping.base.push.pushservice.PushSdkInfo;
import com.dianping.base.push.pushservice.PushServiceSettings;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.sailor.baseadapter.extension.courier.push.DefaultPushConfig;
import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;
import com.sankuai.sailor.infra.commons.utils.FirebaseAnalyticsUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

/**
 * Launcher task that starts push. The main process does the full setup; any other process only
 * starts the push service.
 */
public final class PushTask extends MeasurableUITask {

    public PushTask() {
        super("push");
    }

    @Override
    public final void runTask(Application application) {
        super.runTask(application);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            com.dianping.codelog.Utils.SLLogger.warn("push", "sam start execute in process: " + Application.getProcessName());
        }
        // Only the main process passes the Medusa config and listens for locale changes. Another
        // process starts push only when it is the push process, and otherwise skips push here.
        if (ProcessUtils.isMainProcess(application)) {
            initPushService(application);
            MedusaManager.getInstance().init(application, ProviderRegistry.getInstance().getConfigProvider().createPushClient(application));
            LocaleChangeDispatcher.getInstance().addListener(new I18nSettingsListener());
        } else if (PushSdkInfo.isPushProcess(application)) {
            initPushService(application);
        }
        com.dianping.codelog.Utils.SLLogger.warn("push", "sam over execute");
    }

    /**
     * Static so both process branches share one sequence. The config is built before init receives
     * it, and startPush always runs last, after the optional PushServiceSettings.enableForegroundMode and PushServiceSettings.closeWakeUp steps.
     */
    public static void initPushService(Application application) {
        FirebaseAnalyticsUtil.initPushService();
        PushServiceSettings.setNetworkHelper(new com.dianping.nvnetwork.NVUtils());
        DefaultPushConfig pushConfig = ProviderRegistry.getInstance().getConfigProvider().createPushManager(application);
        PushSdkInfo.init(application, pushConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushServiceSettings.enableForegroundMode();
        }
        // PushServiceSettings.closeWakeUp runs only when the wake-up close flag is set.
        if (ProviderRegistry.getInstance().getConfigProvider().isWakeUpClosed()) {
            PushServiceSettings.closeWakeUp();
        }
        com.dianping.codelog.Utils.SLLogger.warn("push", "sam start Push Service");
        PushSdkInfo.startPush(application, "launch");
    }
}
