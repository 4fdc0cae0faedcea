/*
 * Forces the activity's resources and the process-wide default locale list to the language tag
 * returned by LocaleManager.
 */
package com.sankuai.sailor.base.utils;

import android.content.res.Configuration;
import android.os.LocaleList;

import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.shell.SplashActivity;

import java.util.Locale;

public final class LocaleUtils {

    /**
     * Apply locale.
     *
     * @param splashActivity the activity
     */
    public static void applyLocale(SplashActivity splashActivity) {
        String targetLocaleTag = LocaleManager.getInstance().getLanguage();
        Locale targetLocale = Locale.forLanguageTag(targetLocaleTag);
        Configuration userConfig = splashActivity.getResources().getConfiguration();
        userConfig.setLocale(targetLocale);

        // A single-entry list makes the target the only preferred locale, and setDefault applies
        // it to locale lookups across the process, not just this activity.
        LocaleList defaultList = new LocaleList(targetLocale);
        LocaleList.setDefault(defaultList);
        userConfig.setLocales(defaultList);
        // Pushes the edited configuration into the resources together with the current display
        // metrics.
        splashActivity.getResources().updateConfiguration(userConfig, splashActivity.getResources().getDisplayMetrics());
    }
}
