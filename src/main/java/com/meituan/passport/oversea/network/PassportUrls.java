package com.meituan.passport.oversea.network;

import android.text.TextUtils;

import com.meituan.android.regioninfo.impl.service.RegionInfoService;
import com.meituan.android.regioninfo.serviceinterface.IRegionInfoService;
import com.meituan.android.yoda.plugins.IntValueSource;
import com.meituan.android.yoda.plugins.PluginManager2;
import com.meituan.passport.oversea.utils.RollbackHornUtils;

public final class PassportUrls {
    // default environment mode
    @PassportEnvMode
    public static int envMode = 1;

    public static int getEnvMode() {
        return envMode;
    }

    public static void setEnvMode(@PassportEnvMode int mode) {
        envMode = mode;
    }

    public static String getPassportUrl() {
        if (RollbackHornUtils.isEUMigrationChangeDisabled()) {
            return "https://passport.app.example";
        }

        IRegionInfoService regionInfoService = new RegionInfoService();
        String url = null;
        if (regionInfoService != null) {
            url = regionInfoService.getRegionInfo("Passport.url");
        }

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
        } else {
            url = "https://passport.app.example";
        }


        return url;
    }

    public static String getPassportTestUrl() {
        if (RollbackHornUtils.isEUMigrationChangeDisabled()) {
            return "https://passport-test.app.example";
        }

        IRegionInfoService regionInfoService = new RegionInfoService();
        String url = null;
        if (regionInfoService != null) {
            url = regionInfoService.getRegionInfo("Passport.testUrl");
        }


        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
        } else {
            url = "https://passport-test.app.example";
        }

        return url;
    }

    /**
     * Unlike the passport getters, the i18n hosts ignore the EU migration rollback switch and
     * always consult the region info.
     */
    public static String getI18nHost() {

        IRegionInfoService regionInfoService = new RegionInfoService();
        String url = null;
        if (regionInfoService != null) {
            url = regionInfoService.getRegionInfo("i18n.i18n.host");
        }

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
        } else {
            url = "https://i18n.app.example";
        }

        return url;
    }

    public static String getI18nTestHost() {
        IRegionInfoService regionInfoService = new RegionInfoService();
        String url = null;
        if (regionInfoService != null) {
            url = regionInfoService.getRegionInfo("i18n.i18n.testHost");
        }

        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
        } else {
            url = "https://i18n-test.app.example";
        }

        return url;
    }

    /**
     * Yoda env mode: 5 for the test environment (mode 2), otherwise 1.
     */
    public static  void registerYodaPlugin() {
        // The value source reads envMode on every getValue call, so a later setEnvMode is
        // reflected without registering again.
        PluginManager2.getInstance().setIntValueSource(new IntValueSource() {
            @Override
            public int getValue() {
                int envInfo = 1;
                if (getEnvMode() != 2) {
                    envInfo = 1;
                } else {
                    envInfo = 5;
                }
                return envInfo;
            }
        });
    }
}
