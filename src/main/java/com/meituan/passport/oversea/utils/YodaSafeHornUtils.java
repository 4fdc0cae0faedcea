/*
 * Serves the Yoda config switch from the Horn key PassportOverseaFeature_Android. The first call
 * to isYodaConfigEnabled loads the cached value and registers a change listener. From then on,
 * each change that parses replaces the shared featureBean.
 */
package com.meituan.passport.oversea.utils;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.pojo.FeatureBean;

public final class YodaSafeHornUtils {
    public static FeatureBean featureBean = new FeatureBean();

    static {
        // The switch defaults to on until a config parses.
        featureBean.enableYodaConfig = true;
    }

    public static volatile boolean hornRegistered = false;

    public static boolean isYodaConfigEnabled() {
        registerHorn();
        return featureBean.enableYodaConfig;
    }

    public static void registerHorn() {
        if (hornRegistered) {
            return;
        }

        hornRegistered = true;

        MrnUtils.logPassportEvent("YodaSafeHornUtils.registerHorn", "", "");
        String content = HornConfigHelper.getCachedValue("PassportOverseaFeature_Android");
        FeatureBean bean = HornConfigHelper.parseConfig(FeatureBean.class, content);
        if (bean != null) {
            featureBean = bean;
        }

        HornConfigHelper.registerHornConfig("PassportOverseaFeature_Android", new HornConfigHelper.ConfigChangeListener() {
            @Override
            public void onConfigChanged(String result) {
                // An unparsable change is ignored, so the last parsed bean stays.
                FeatureBean changed = HornConfigHelper.parseConfig(FeatureBean.class, result);
                if (changed != null) {
                    featureBean = changed;
                }
            }
        }, null);
    }
}
