/*
 * Sets up the i18n SDK at launch. It initializes I18nFacade with an environment provider and a
 * config provider, samples whether i18n key reporting is on, registers a compass change listener
 * and loads the default text replace rules. The providers supply the SDK with the environment
 * name, the oknv call factory, a monitor that forwards to MonitorReporter and a de-duplicated list
 * of i18n configs.
 */
package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.bumptech.glide.load.model.p;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.singleton.RawCallFactoryRegistry;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.switchtestenv.DevOnekeySwitchTestEnv;
import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.base.storage.DynamicI18nStorage;
import com.sankuai.sailor.infra.base.storage.bean.SLTextReplaceRuleBean;
import com.sankuai.sailor.infra.commons.i18nKeyReport.KeyReportQueue;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;
import com.sankuai.sailor.launcher.task.InfraTask.MonitorReporter;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.client.model.I18nConfig;
import com.rallavik.android.i18n.keyReport.KeyReportStore;
import com.rallavik.android.i18n.monitor.MonitorCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class I18nTask extends MeasurableUITask {

    public I18nTask() {
        super("i18n");
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);

        // The main-process result both sets I18nFacade.initialized and chooses the order-keeping
        // de-duplication in I18nConfigProvider.
        final boolean isMainDex = p.isMainProcess(application);
        I18nFacade.initialized = isMainDex;
        I18nEnvProvider i18nEnvProvider = new I18nEnvProvider();
        I18nConfigProvider i18nConfigProvider = new I18nConfigProvider(isMainDex);
        // The last argument is true only when getC2LaunchDelay is zero or negative.
        I18nFacade.init(application, i18nEnvProvider, i18nConfigProvider, AppUtils2.getC2LaunchDelay() <= 0);
        com.facebook.react.views.image.d.logI18nSetUp(application);
        ProviderRegistry.getInstance().getConfigProvider();
        final HornConfigManager configManager = HornConfigManager.Holder.INSTANCE;
        // The rate is clamped to 0..1000 and read as parts per thousand. A roll in 0..9999 is
        // compared with rate*10, so a rate of 25 selects rolls below 250, about 2.5% of launches;
        // a rate of 1000 selects every launch and 0 selects none.
        int rate = configManager.getI18nKeyReportRate();
        if (rate > 1000) {
            rate = 1000;
        } else if (rate < 0) {
            rate = 0;
        }
        boolean isSelected = ((int)(Math.random() * 10000)) < rate * 10;
        // Key reporting is on only when this launch is sampled and the Horn switch is also on.
        boolean isI18nKeyReportEnabled = isSelected && configManager.isI18nKeyReportEnabled();

        if (isI18nKeyReportEnabled) {
            // The queue singleton is created only for launches where reporting is enabled.
            KeyReportQueue.getInstance();
        }

        // The store receives the result either way, so unsampled launches disable it explicitly.
        KeyReportStore.getInstance().setEnabled(isI18nKeyReportEnabled);

        CompassUtil.getI18nClient().addCompassChangeCallback(new I18nCompassChangeListener());
        try {
            // Errors while loading the rules are logged and skipped, so a bad default rule set
            // does not stop the task. When the parsed bean or its rules are null, the current
            // replace rules stay as they are.
            String defaultReplaceRule = com.bumptech.glide.AppHelpers.defaultTextReplaceRules(PushLogger.getContext());
            SLTextReplaceRuleBean textReplaceRuleBean = p.gson().fromJson(defaultReplaceRule, SLTextReplaceRuleBean.class);
            if (textReplaceRuleBean != null && textReplaceRuleBean.rules != null) {
                TextPackageManager.setReplaceRules(textReplaceRuleBean.rules);
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("i18n", "checkAndSetDefaultReplaceTextByRegion error", e);
        }
    }

    /**
     * Forwards the i18n SDK's label and metric maps unchanged to the monitor reporter.
     */
    public static final class I18nMonitor implements MonitorCallback {
        @Override
        public void onReport(HashMap label, HashMap metric) {
            MonitorReporter monitorReporter = ProviderRegistry.getInstance().getMonitorReporter();
            monitorReporter.reportMetrics(label, metric);
        }
    }

    public static final class I18nEnvProvider {

        public String getEnvName() {
            // Returns the current test environment name with every "环境" removed.
            return DevOnekeySwitchTestEnv.getCurrentEnvName(PushLogger.getContext()).replace("环境", "");
        }

        public RawCall.Factory createOkHttpFactory() {
            return RawCallFactoryRegistry.getCallFactory("oknv");
        }

        public I18nMonitor createMonitor() {
            return new I18nMonitor();
        }
    }

    public static final class I18nConfigProvider {
        private final boolean useLinkedSet;

        I18nConfigProvider(boolean useLinkedSet) {
            this.useLinkedSet = useLinkedSet;
        }

        /**
         * Builds the list from the provider's configs, one fixed cluster config and the stored
         * dynamic configs, then removes duplicates as judged by I18nConfig equality. LinkedHashSet
         * keeps the first-seen order; HashSet gives no set order.
         */
        public ArrayList<I18nConfig> getI18nConfigs() {
            final ArrayList<I18nConfig> result = ProviderRegistry.getInstance().getConfigProvider().getI18nConfigs();
            I18nConfig clusterConfig = new I18nConfig(
                    "4",
                    "nnvxrgpfzk"
            );
            result.add(clusterConfig);
            // add dynamic configs
            List<I18nConfig> dynamicConfigs = DynamicI18nStorage.getInstance().getI18nConfigs();
            result.addAll(dynamicConfigs);
            // de-duplicate; LinkedHashSet keeps the insertion order
            if (useLinkedSet) {
                return new ArrayList<>(new LinkedHashSet<>(result));
            } else {
                return new ArrayList<>(new HashSet<>(result));
            }
        }
    }

    /**
     * On every compass change, asks HornConfigManager to put the region's replace text again.
     */
    private static final class I18nCompassChangeListener implements I18nManager.CompassChangeCallback {

        @Override
        public void OnCompassChange(I18nCompassChangeEventParams i18nCompassChangeEventParams) {
            final HornConfigManager configManager = HornConfigManager.Holder.INSTANCE;
            configManager.putReplaceTextByRegion();
        }
    }

}
