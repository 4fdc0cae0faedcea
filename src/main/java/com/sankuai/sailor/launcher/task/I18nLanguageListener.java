/*
 * Applies each locale change to both the application context and the current activity, using only
 * the language code of the new locale.
 */
package com.sankuai.sailor.launcher.task;

import android.content.Context;

import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;

/**
 * Desc: 语言变化时同步更新应用的 Locale
 */
public final class I18nLanguageListener implements I18nEnvironment.LocaleListener {
    @Override
    public void onLocaleChanged(I18nEnvironment env) {
        Context context = ActivityTracker.INSTANCE.getCurrentActivity();
        // With no tracked activity the whole change is dropped, so the application context is not
        // updated either.
        if (context == null) return;

        // 获取当前语言
        String languageCode = env.getLocale().getLanguage();
        AppLocaleManager.setAppLocale(context.getApplicationContext(), languageCode);

        AppLocaleManager.setAppLocale(context, languageCode);
    }
}
