/*
 * Applies a changed app locale to the current activity and application contexts, the TUI theme
 * manager and the call kit account. If no activity is current, nothing is updated.
 */
package com.sankuai.sailor.oversea.im;

import android.content.Context;

import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.sailor.oversea.im.call.kit.CallKitConfig;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;

import java.util.Locale;

public final class LocaleChangeListener implements I18nEnvironment.LocaleListener {

    public final ImSdkManager sessionHelper;
    public final Context context;

    public LocaleChangeListener(ImSdkManager sessionHelper, Context context) {
        this.sessionHelper = sessionHelper;
        this.context = context;
    }

    @Override
    public final void onLocaleChanged(I18nEnvironment i18nEnvironment) {
        Context activityContext = ActivityTracker.INSTANCE.getCurrentActivity();
        // Without a current activity, the locale change is dropped here and not deferred.
        if (activityContext == null) {
            return;
        }

        String language = i18nEnvironment.getLocale().getLanguage();
        // Sets the application context first and then the activity itself, passing only the
        // language code and not the country.
        AppLocaleManager.setAppLocale(activityContext.getApplicationContext(), language);
        AppLocaleManager.setAppLocale(activityContext, language);

        TUIThemeManager.addLanguage("zh-HK", new Locale("zh", "HK"));
        // Only the language code is passed here, except "zh-HK", which selects the variant registered
        // above. The call kit below gets the full tag "zh-HK".
        String tuiLanguage = "zh".equals(language) && "HK".equals(i18nEnvironment.getLocale().getCountry())
                ? "zh-HK" : language;
        // Uses the context given to the constructor, not the current activity.
        TUIThemeManager.getInstance().changeLanguage(context, tuiLanguage);

        CallKitConfig.setImAccount(i18nEnvironment.getLocale().toLanguageTag());
    }
}
