/*
 * Reacts to an I18nEnvironment locale change by applying the new locale app-wide and restarting
 * the UI. It builds a MachMap holding the locale tag and its display name, then stores the locale
 * with AppLocaleManager and sets the RTL flag from it. It then relaunches SplashActivity in a
 * fresh task and finishes the current activity. Only after that does it notify EventCenter and
 * LocaleChangeDispatcher listeners.
 */
package com.sankuai.sailor.baseadapter.extension.api;

import android.app.Activity;
import android.content.Intent;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.mach.module.EventCenter;
import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.waimai.machpro.base.MachMap;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;
import com.rallavik.android.i18n.client.locale.LocaleUtil;

import java.util.Locale;

public final class LocaleChangeListener implements I18nEnvironment.LocaleListener {

    @Override
    public void onLocaleChanged(final I18nEnvironment i18nEnvironment) {
        Activity currentActivity = ActivityTracker.INSTANCE.getCurrentActivity();
        // Without a current activity nothing happens at all: no locale is stored and no listener
        // is notified.
        if (currentActivity == null) {
            return;
        }
        final MachMap result = new MachMap();
        final String currentLocale = i18nEnvironment.getLocale().toLanguageTag();
        result.put("locale", currentLocale);
        String displayName = LocaleUtil.getDisplayName2(currentActivity, currentLocale);
        result.put("displayName", displayName);
        AppLocaleManager.setAppLocale(PushLogger.getContext(), currentLocale);
        com.facebook.react.common.network.a_2.setRtl(AppLocaleManager.isRtlLocale(Locale.forLanguageTag(currentLocale)));
        // 重启到启动页以应用新语言
        Intent intent = new Intent();
        intent.setClassName(currentActivity, "com.sankuai.sailor.shell.SplashActivity");
        // CLEAR_TASK together with NEW_TASK removes the existing task's activities, so the new
        // stack starts from SplashActivity with the new locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        currentActivity.startActivity(intent);
        currentActivity.finish();

        // startActivity only queues the launch, so these notifications still run inside this
        // callback after finish.
        EventCenter.notifyEvent("com.sailor.localeIdentifier.didUpdate", result);
        LocaleChangeDispatcher.getInstance().notifyListeners(currentLocale);
        SailorUtils.logWarnWithTagCopy("MachProI18nModule", "onLocaleChanged currentLocale=" + currentLocale);
    }
}
