/*
 * Holds one app language as a ULocale and keeps the process-wide current one in a static field.
 * getCurrent builds it lazily from the stored preference, with the system language tag as
 * fallback. setLocale writes a new preference through I18nPrefs, rebuilds current from what was
 * stored and then notifies the registered listeners. The lock object guards the lazy setup of both
 * current and the preference manager, each read through a volatile field.
 */
package com.rallavik.android.i18n;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.ibm.icu.util.ULocale;
import com.rallavik.android.i18n.client.locale.AppLocaleManager;
import com.rallavik.android.i18n.client.locale.LocaleUtil;
import com.rallavik.android.i18n.util.I18nConfigUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * I18n环境信息
 */
public final class I18nEnvironment{

    public interface LocaleListener {

        void onLocaleChanged(I18nEnvironment mLocale);
    }

    static {
        // Creates and discards an Arabic instance when the class loads; no reference to it is
        // kept.
        create("ar");
    }

    public static final I18nEnvironment CHINESE = create("zh");

    public static final I18nEnvironment ENGLISH = create("en");

    /**
     * 繁体中文，香港
     */
    public static final I18nEnvironment CHINESE_HK = create("zh-HK");

    /**
     * The fallback language of text lookups, the same "en" that getLanguageTag falls back to.
     */
    public static final I18nEnvironment DEFAULT = ENGLISH;

    public final ULocale locale;

    /**
     * Shared by getCurrent, getManager and setLocale. getCurrent calls getManager while holding
     * it, which works because Java monitors are reentrant.
     */
    public static final Object lock = new Object();
    public static volatile I18nEnvironment current;


    /**
     * Copy-on-write, so setLocale can iterate while other threads register; addIfAbsent keeps one
     * entry per listener by equals.
     */
    public static final CopyOnWriteArrayList<LocaleListener> listeners = new CopyOnWriteArrayList<LocaleListener>();
    public static volatile I18nPrefs manager;

    /**
     * Does nothing; it synchronizes on the class object, not on lock.
     */
    @Deprecated
    public static synchronized void reset(){}

    public static void addListener(LocaleListener localeListener) {
        listeners.addIfAbsent(localeListener);
    }


    public static I18nEnvironment getCurrent() {
        // Double-checked: once current is set, the volatile read skips locking. The default locale
        // is still updated inside the lock when another thread won the race, and the inner null
        // check stops a second creation.
        if (current == null) {
            DataServiceUtils.logI18nInfo("getCurrentLocale，MLocale对象为空，去初始化");
            synchronized (lock) {
                LocaleUtil.updateDefaultLocale(PushLogger.getContext());
                if (current == null) {
                    String systemLanguageTag = LocaleUtil.getCurrentLanguageTag();
                    // Built through create, not parseLocale, so no customized mapping applies to
                    // the stored or system tag.
                    current = create(getManager().getPreferLanguageTagOrDefault(systemLanguageTag));
                    DataServiceUtils.logI18nInfo("初始化MLocale, 当前语言：{0}", current.locale.toLanguageTag());
                }
            }
        }
        return current;
    }

    /**
     * Returns an immutable empty list when the city has no country, or when its region is missing
     * or has no locales.
     */
    public static List<String> getSupportedLocales(int cityId) {
        String i18nText = I18nConfigUtil.getCountryByCityId(cityId);
        if (!TextUtils.isEmpty(i18nText)) {
            I18nConfigUtil.SupportRegion supportRegion = I18nConfigUtil.getSupportRegion(i18nText);
            if (supportRegion == null || supportRegion.getSupportLocales() == null || supportRegion.getSupportLocales().isEmpty()) {
                return Collections.emptyList();
            }
            return supportRegion.getSupportLocales();
        }

        return Collections.emptyList();
    }

    public static String getLanguageTag(int cityId) {
        // cityId matters only when the current locale yields an empty tag; the country's optimal
        // locale is then returned, or "en" if there is none.
        String tag = getCurrent().locale.toLanguageTag();
        if (TextUtils.isEmpty(tag)) {
            String i18nText = I18nConfigUtil.getCountryByCityId(cityId);
            if (!TextUtils.isEmpty(i18nText)) {
                String optimalLocale = I18nConfigUtil.getOptimalLocale(i18nText);
                if (!TextUtils.isEmpty(optimalLocale)) {
                    return optimalLocale;
                }
            }
            return "en";

        }
        return tag;
    }

    public static I18nPrefs getManager(){
        if(manager == null){
            synchronized (lock){
                if(manager == null){
                    manager = new I18nPrefs(PushLogger.getContext());
                }
            }
        }
        return manager;
    }

    /**
     * Listeners run outside the lock, and each receives getCurrent(), which may already reflect a
     * later call from another thread.
     */
    public static void setLocale(I18nEnvironment mLocale){
        DataServiceUtils.logI18nInfo("setLocale start");
        synchronized (lock){
            getManager().setPreferLanguageTag(mLocale.locale.toLanguageTag());
            current = create(getManager().getPreferLanguageTag());
        }
        for (LocaleListener localeListener :listeners) {
            localeListener.onLocaleChanged(getCurrent());
        }
        DataServiceUtils.logI18nInfo("setLocale end");
    }

    public static I18nEnvironment create(@NonNull String languageTag){
        return new I18nEnvironment(languageTag);
    }

    public I18nEnvironment(ULocale locale){
        this.locale = locale;
    }

    public I18nEnvironment(@NonNull String languageTag){
        this(ULocale.forLanguageTag(languageTag));
    }

    public static ULocale parseLocale(String languageTag) {
        // A customized tag wins unless it is empty or the literal text "null".
        String customizedLocale = I18nConfigUtil.getCustomizedLocale(languageTag);
        if (!TextUtils.isEmpty(customizedLocale) && !"null".equals(customizedLocale)) {
            return ULocale.forLanguageTag(customizedLocale);
        }
        return ULocale.forLanguageTag(languageTag);
    }

    public static boolean isLocaleEnabled(@NonNull Context context) {
        return AppLocaleManager.isRtlContext(context);
    }


    public final ULocale getLocale() {
        return locale;
    }

    @Override
    public final boolean equals(Object o){
        if (this == o) {
            return true;
        }
        // Exact class comparison on the locale field; hashCode hashes the same field, so equal
        // instances share a hash.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        I18nEnvironment mLocale = (I18nEnvironment) o;
        return locale.equals(mLocale.locale);
    }

    @Override
    public final int hashCode(){
        return Objects.hash(locale);
    }

    @Override
    public final String toString(){
        return "MLocale{" +
                "data=" + locale +
                '}';
    }

}
