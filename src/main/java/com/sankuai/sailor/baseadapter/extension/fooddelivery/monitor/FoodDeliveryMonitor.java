/*
 * Reports food-delivery metrics through the SailorMonitor base, using a single lazily created
 * instance built from the context returned by PushLogger.getContext. Each metric batch is tagged
 * with an A/B experience key, the environment and the actual region, and the device uuid serves as
 * the union id. Callers use the two report overloads, which pass straight to recordValue and
 * recordIncrement, either directly or through the home-page downgrade and page-destroy helpers
 * that build string tag maps.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.monitor.impl.MetricBatch;
import com.sankuai.sailor.abtest.ABStrategy;
import com.sankuai.sailor.abtest.ABStrategyManager;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.horn.HornConfig;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.image.ImageTagHornConfig;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.statics.LxRegionStore;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.infra.base.exceptionReport.ExceptionReportConfig;
import com.sankuai.sailor.infra.base.monitor.SailorMonitor;

import java.util.HashMap;
import java.util.Map;

public final class FoodDeliveryMonitor extends SailorMonitor {
    public static final class InstanceHolder {
        /**
         * The holder class defers construction until getInstance first runs, and class
         * initialization ensures it happens only once.
         */
        public static final FoodDeliveryMonitor instance = new FoodDeliveryMonitor(PushLogger.getContext());
    }

    /**
     * Read once at construction from ExceptionReportConfig, so later changes to that value are not
     * seen.
     */
    public final String environment;

    public static FoodDeliveryMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public FoodDeliveryMonitor(Context context) {
        super(context, 515);
        ImageTagHornConfig imageTagConfig = HornConfig.getInstance().getImageTagConfig();
        if (imageTagConfig != null) {
            imageTagConfig.getHornConfigMap();
        }
        this.environment = ExceptionReportConfig.getEnv();
    }

    /**
     * 附加业务环境标记
     *
     * @param metricBatch 这次指标收集
     */
    @Override
    public final void addEnvTags(MetricBatch metricBatch) {
        // The base tags are added first, and the tags below are appended to them.
        super.addEnvTags(metricBatch);
        ABStrategy strategy = ABStrategyManager.getInstance(PushLogger.getContext()).findStrategy("gold_experience", "gold_experience_global");
        // The experiment tag is skipped when no strategy is found for that key pair.
        if (strategy != null) {
            metricBatch.addTag("slGoldenExpName", strategy.expKey);
        }
        String env = this.environment;
        if (!TextUtils.isEmpty(env)) {
            metricBatch.addTag("", env);
        }
        // Unlike the tags above, this one is added whatever the region value is.
        metricBatch.addTag("actualRegion", LxRegionStore.getInstance().getActualRegion());
    }

    @Override // com.sankuai.sailor.infra.base.monitor.SailorMonitor
    public final String getUnionid() {
        return PlatformInfo.getInstance().getUuid();
    }

    /** The names callers use for recordValue and recordIncrement. */
    public final void report(String name, float value, Map tags) {
        recordValue(name, value, tags);
    }

    public final void report(String name, Map tags) {
        recordIncrement(name, tags);
    }

    public final void reportHomePageDowngrade() {
        int appCount = com.dianping.nvnetwork.tnold.secure.SecureUtils.getAppStartCount();
        HashMap hashMap = new HashMap();
        // Every tag value is a string; for example, with 7 app starts the tags are status 0,
        // degradeFrom 0, appCnt 7 and home 1, recorded with value 0.
        hashMap.put("status", String.valueOf(0));
        hashMap.put("degradeFrom", String.valueOf(0));
        hashMap.put("appCnt", String.valueOf(appCount));
        hashMap.put("home", String.valueOf(1));
        report("HomePageDowngradeRate", 0, hashMap);
    }

    public final void reportPageDestroy(int status, String bundleName) {
        HashMap hashMap = new HashMap();
        hashMap.put("status", String.valueOf(status));
        // The bundleName tag is left out when the name is null or empty.
        if (!TextUtils.isEmpty(bundleName)) {
            hashMap.put("bundleName", bundleName);
        }
        // The status doubles as the recorded value, so status 1 records 1 and is also tagged as
        // status "1".
        report("PageDestoryRate", status, hashMap);
    }
}
