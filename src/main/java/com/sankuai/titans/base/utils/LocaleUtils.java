/*
 * Captures and reapplies locale state at three levels: the JVM default Locale, the default
 * LocaleList, and the Resources configuration locale of a context and of its application context.
 * save stores a snapshot from buildLocaleInfo in one static field, and restore reapplies it, so
 * restore does nothing until save has run with a non-null context. setAllLocale forces a single
 * locale onto every level, and setAppLocale changes one context's Resources in place.
 */
package com.sankuai.titans.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Objects;

public class LocaleUtils {

    private static final String TAG = "LocaleUtils";

    /**
     * Single shared snapshot: each save overwrites it, and restore leaves it in place, so the same
     * state can be restored repeatedly.
     */
    private static LocaleInfo sLocaleInfo;


    /**
     * 保存当前context的Locale信息
     */
    public static void save(Context context) {
        if (context == null) {
            return;
        }
        sLocaleInfo = buildLocaleInfo(context);
    }

    /**
     * 恢复为已保存的Locale信息
     */
    public static void restore(Context context) {
        if (context == null || sLocaleInfo == null) {
            return;
        }
        Locale.setDefault(sLocaleInfo.defaultLocale);
        LocaleList.setDefault(sLocaleInfo.defaultLocales);
        // If a stored locale is null, setAppLocale skips that context and leaves its configuration
        // unchanged.
        setAppLocale(context, sLocaleInfo.activityLocale);
        // The application context has its own Resources, so it is restored with its own saved
        // locale.
        setAppLocale(context.getApplicationContext(), sLocaleInfo.applicationLocale);
    }

    @NonNull
    public static LocaleInfo buildLocaleInfo(@NonNull Context context) {
        // The activity and application locales are read from the two contexts' separate
        // configurations and can differ.
        return new LocaleInfo(Locale.getDefault(), LocaleList.getDefault(), getAppLocale(context), getAppLocale(context.getApplicationContext()));
    }

    public static void setAllLocale(Context context, Locale locale) {

        // Only the locale is checked, so a null context fails later, when setAppLocale
        // dereferences it.
        if (locale == null) {
            return;
        }
        Locale.setDefault(locale);
        // The default list holds exactly this one locale; for example, French gives a one-entry
        // list.
        LocaleList.setDefault(new LocaleList(locale));

        setAppLocale(context, locale);
        setAppLocale(context.getApplicationContext(), locale);
    }

    public static void setAppLocale(@NonNull Context context, Locale locale) {
        if (locale == null) {
            return;
        }

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The context returned here is discarded, so only the in-place updateConfiguration below
        // changes this context's Resources.
        context.createConfigurationContext(configuration);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static boolean isRTL(Context context) {
        if (context == null) {
            return false;
        }

        // Configuration.setLocale also sets the layout direction, so after setAppLocale this
        // reflects the new locale.
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    public static void logCurLocale(@Nullable Context context) {
        if (context == null) {
            return;
        }
        LocaleInfo localeInfo = buildLocaleInfo(context);
        Objects.toString(localeInfo);
    }

    @Nullable
    public static Locale getAppLocale(Context context) {
        if (context == null) {
            return null;
        }

        // Reads the primary locale field; the result is null only when the context is null.
        return context.getResources().getConfiguration().locale;
    }

    public static class LocaleInfo {

        @Override
        public String toString() {
            return "LocaleInfo{" +
                    "defaultLocale=" + defaultLocale +
                    ", defaultLocales=" + defaultLocales +
                    ", activityLocale=" + activityLocale +
                    ", applicationLocale=" + applicationLocale +
                    '}';
        }

        Locale defaultLocale;//通过Locale.setDefault(locale)设置
        LocaleList defaultLocales; //通过LocaleList.setDefault(locale)设置
        //以下2项通过context.getResource().getConfiguration();
        Locale activityLocale;//resources.updateConfiguration(configuration, resources.getDisplayMetrics())设置
        Locale applicationLocale; //resources.updateConfiguration(configuration, resources.getDisplayMetrics())设置

        /**
         * Values are stored as given, and any of them may be null.
         */
        public LocaleInfo(Locale defaultLocale, LocaleList defaultLocales, Locale activityLocale, Locale applicationLocale) {
            this.defaultLocale = defaultLocale;
            this.defaultLocales = defaultLocales;
            this.activityLocale = activityLocale;
            this.applicationLocale = applicationLocale;
        }

    }

}
