/*
 * Implements II18n on top of an external text-package client: it tracks the current locale
 * environment, creates the translation client lazily, and translates only resources whose entry
 * names start with "xm_sdk_". init must run before getString or formatTime can translate, and
 * setLocale triggers it when the locale changes and no client exists yet. Once initialised, the
 * SDK config's I18nProvider routes translate calls back into getString, and wrapContext returns an
 * I18nContext whose resources use the same lookup.
 */
package com.sankuai.xm.integration.i18n;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.dianping.nvnetwork.CommonUtils2;
import com.ibm.icu.util.ULocale;
import com.sankuai.xm.base.SdkConfig;
import com.sankuai.xm.base.util.locale.II18n;
import com.sankuai.xm.base.util.locale.LocaleUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.network.i18n.I18nProvider;
import com.sankuai.xm.network.setting.NetworkEnv;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.enums.I18nEnv;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class I18nImpl implements II18n {

    /**
     * Set only by init, from whether the locale is enabled for the given context; volatile so
     * other threads see the update.
     */
    public volatile boolean ready = false;

    public TextPackageManager i18nClient;

    @Override
    public final Locale getLocale() {
        I18nEnvironment environment = I18nEnvironment.getCurrent();
        return environment != null ? new Locale(environment.getLocale().getLanguage(), environment.getLocale().getCountry()) : Locale.CHINESE;
    }

    @Override
    public final boolean isReady() {
        return ready;
    }

    @Override
    public final I18nContext wrapContext(Context context) {
        I18nContext i18nContext = new I18nContext(context);
        Locale locale = getLocale();

        // Compares against the application's first configured locale, and writes the locale into
        // this wrapper's own cached Resources configuration only when the two differ.
        if (locale != null && !locale.equals(i18nContext.getApplicationContext().getResources().getConfiguration().getLocales().get(0))) {
            i18nContext.getResources().getConfiguration().setLocale(locale);
        }
        return i18nContext;
    }

    @Override
    public final synchronized void init(Context context) {
        // Synchronized and guarded by the client field, so repeated or concurrent calls create the
        // client only once.
        if (i18nClient != null) {
            return;
        }
        i18nClient = I18nFacade.getClient(
                "12",
                "APP_KEY_PLACEHOLDER",
                SdkConfig.getInstance().getEnv() == NetworkEnv.ENV_TEST ? I18nEnv.Test : I18nEnv.Product);
        SdkConfig.getInstance().setI18n(new I18nProvider() {
            @Override
            public String translate(@StringRes int resId) {
                return getString(resId);
            }
        });
        ready = I18nEnvironment.isLocaleEnabled(context);
    }

    @Override
    public final String formatTime(long gmtCreate) {
        String dayString = null;
        Calendar timestampCalendar = Calendar.getInstance();
        timestampCalendar.setTimeInMillis(gmtCreate);

        String skeleton = "yyyyMMddHHmm";

        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(Calendar.DAY_OF_MONTH, endOfToday.get(Calendar.DAY_OF_MONTH) + 1);
        endOfToday.set(Calendar.HOUR_OF_DAY, 0);
        endOfToday.set(Calendar.MINUTE, 0);
        endOfToday.set(Calendar.SECOND, 0);

        // gap is the time from the message until the coming midnight. Up to one day means today,
        // one to two days means yesterday, and up to seven days means a weekday; anything older
        // shows month and day if it falls in this year, or else the full date. Example: a message
        // sent yesterday at 10:00 is 38 hours before midnight tonight, so it takes the yesterday
        // branch.
        long gap = endOfToday.getTimeInMillis() - gmtCreate;
        if (gap > 0) {
            if (gap > 1000 * 60 * 60 * 24) {
                if (gap > 1000 * 60 * 60 * 24 * 2) {
                    if (gap <= 1000 * 60 * 60 * 24 * 7) {
                        skeleton = "EEEEHHmm";
                    } else if (timestampCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                        skeleton = "MMddHHmm";
                    }
                } else {
                    skeleton = "HHmm";
                    dayString = i18nClient.translateWithDefault("xm_sdk_msg_yesterday".toString(), I18nEnvironment.getCurrent(), null);
                    // Without a translated word for yesterday, the full date is shown instead of a
                    // bare time.
                    if (TextUtils.isEmpty(dayString)) {
                        skeleton = "yyyyMMddHHmm";
                    }
                }
            } else {
                skeleton = "HHmm";
            }
        }
        String datetime = I18nFacade.getDateFormatForSkeleton(skeleton, I18nEnvironment.getCurrent()).format(new Date(gmtCreate));
        return dayString != null ? dayString + " " + datetime : datetime;
    }

    @Override
    public final String getString(@StringRes int resId) {
        try {
            Object key = SdkConfig.getInstance().getContext().getResources().getResourceEntryName(resId);
            // Only SDK-owned entries are translated. Any other resource, an uninitialised client
            // or a lookup error yields null, which TextResources treats as missing.
            if (key != null && key.toString().startsWith("xm_sdk_")) {
                return i18nClient.translateWithDefault(key.toString(), I18nEnvironment.getCurrent(), null);
            }
        } catch (Throwable e) {
            Logger2.error(I18nImpl.class.getSimpleName(), e);
        }
        return null;
    }

    @Override
    public final void setLocale(Locale locale) {
        if (LocaleUtils.FOLLOW_SYSTEM.equals(locale)) {
            // FOLLOW_SYSTEM is resolved to the application's first configured locale.
            locale = SdkConfig.getInstance().getContext().getApplicationContext().getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        }

        if (locale == null) {
            locale = Locale.CHINESE;
        }

        I18nEnvironment newEnvironment;
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            // Country is kept only for Hong Kong and Taiwan, so zh_TW stays zh_TW while en_US
            // becomes plain en.
            if (CommonUtils2.equalsAny(locale.getCountry(), "HK", "TW")) {
                newEnvironment = new I18nEnvironment(new ULocale(language, country));
            } else {
                newEnvironment = new I18nEnvironment(new ULocale(language));
            }
        } else {
            newEnvironment = I18nEnvironment.CHINESE;
        }

        Object oldEnvironment = I18nEnvironment.getCurrent();
        // The environment is replaced only when it differs from the current one, and at that point
        // the client is created if init has not run.
        if (newEnvironment != null && !newEnvironment.equals(oldEnvironment)) {
            I18nEnvironment.setLocale(newEnvironment);
            if (i18nClient == null) {
                this.init(SdkConfig.getInstance().getContext());
            }
        }
    }
}
