/*
 * Stores a user-chosen language code in CipStorage and applies it by replacing the JVM default
 * Locale, the default LocaleList and the configuration of the given Context's Resources.
 * applyCustomAppLocale reads the stored code and, when it is non-empty, passes it to setAppLocale,
 * which writes it back to storage. isRtlContext and isRtlLocale decide layout direction from a
 * Context's configuration locale or from a given Locale. The static originalLocale is shared state
 * that setAppLocale overwrites on each call.
 */
package com.rallavik.android.i18n.client.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.meituan.android.cipstorage.CipStorage;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 管理App内部语言切换
 */
public final class AppLocaleManager {

    public static final List<String> supportedLanguages = Arrays.asList("zh", "en", "ar");
    public static final List<String> rtlLanguages = Arrays.asList("ar", "fa", "ur", "he", "ydd", "ps", "syr");

    public static String getCustomAppLocale(@NonNull Context context) {
        // The same file and key are written by setAppLocale; the empty default means no choice is
        // stored, and applyCustomAppLocale then leaves the locale untouched.
        return CipStorage.getInstance(context, "key_custom_app_locale_file")
                .getString("key_custom_app_locale", "");
    }

    public static void applyCustomAppLocale(Context context) {
        String lang = getCustomAppLocale(context);
        if (TextUtils.isEmpty(lang)) {
            return;
        }
        setAppLocale(context, lang);
    }

    /**
     * 判断是否是rtl页面
     *
     * @param context
     */
    public static boolean isRtlContext(@NonNull Context context) {
        if (context == null) {
            return isRtlLocale(null);
        }
        // Uses the configuration's primary locale, so the answer follows whatever setAppLocale
        // last applied to these Resources.
        return isRtlLocale(context.getResources().getConfiguration().locale);
    }

    /**
     * 判断是否是rtl语言
     *
     * @param locale
     */
    public static boolean isRtlLocale(@NonNull final Locale locale) {
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * app级别设置对应的语言方案
     *
     * @param context
     */
    public static void setAppLocale(@NonNull Context context, @NonNull String lang) {
        // Overwritten on every call, so after a second call it holds the previously applied locale
        // rather than the system one: system en_US, then "ar" stores en_US, then "zh" stores
        // ar_US.
        originalLocale = Locale.getDefault();
        // Only the language is replaced; country and variant carry over, so en_US with "ar"
        // becomes ar_US.
        Locale locale = new Locale(lang, originalLocale.getCountry(), originalLocale.getVariant());
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        context.createConfigurationContext(configuration);
        // Updates the existing Resources in place, so lookups through this context return strings
        // for the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        //保存本地的app指定的语言
        if (!TextUtils.isEmpty(lang)) {
            CipStorage.getInstance(context, "key_custom_app_locale_file").setString("key_custom_app_locale", lang);
        }

    }

    public static Locale originalLocale;
}
