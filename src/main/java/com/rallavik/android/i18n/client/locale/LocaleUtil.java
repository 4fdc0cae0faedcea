/*
 * Loads the language model, which holds the supported locales, per-region locale lists and locale
 * mapping groups, from a CipStorage cache or from the bundled support_locale.json asset.
 * getLanguageModel prefers the cache and replaces an invalid cache with the bundled model.
 * getSupportLocales and getSupportLocaleInfos narrow that model to one region, and getDisplayName2
 * looks up a tag's display name in it. updateDefaultLocale runs only while no preferred language
 * tag is stored; it matches the system locale against the region's list, using LocaleMatcher for
 * mapping groups, and passes the result to I18nEnvironment.
 */
package com.rallavik.android.i18n.client.locale;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.bumptech.glide.load.model.p;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.common.utils.CollectionUtils;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nPrefs;
import com.rallavik.android.i18n.client.model.LanguageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocaleUtil {

    /**
     * Returns a BCP 47 tag such as "zh-CN", taken from getCurrentLocale.
     */
    public static String getCurrentLanguageTag() {
        return getCurrentLocale().toLanguageTag();
    }

    /**
     * Returns the converted system locale, or the original system locale when the conversion fails.
     */
    public static Locale getCurrentLocale() {
        final Locale systemDefaultLocale = Locale.getDefault();
        final Locale defaultLocale = com.facebook.react.common.network.a_2.parseLocale(systemDefaultLocale.toLanguageTag());

        // A null result means the conversion failed, so the unconverted system default is logged
        // and returned instead.
        if (defaultLocale != null) {
            return defaultLocale;
        }

        DataServiceUtils.logI18nDebug("\u7cfb\u7edflocale\u8f6c\u6362\u5931\u8d25, \u4f7f\u7528\u7cfb\u7edf\u539f\u59cb\u7684locale: {0}", systemDefaultLocale.toLanguageTag());
        return systemDefaultLocale;
    }

    /**
     * Loads the language model bundled in the assets, or null if it cannot be read.
     */
    public static LanguageModel loadLocalLanguageModel(Context context) {
        try {
            // Any exception thrown while reading or parsing the asset is swallowed, and the method
            // then returns null.
            final String languageListString = AppUtils2.readAssetText(context, "support_locale.json");
            return p.gson().fromJson(languageListString, LanguageModel.class);
        } catch (Exception e) {
        }
        return null;
    }


    @Nullable
    public static LanguageModel getCachedLanguageModel(Context context) {
        // Reads the same file and key that cacheLanguageModel writes; the result is null when
        // nothing is cached.
        return CipStorage.getInstance(context, "channel_language_cache").getParcelable("language_list", LanguageModel.CREATOR);
    }

    /**
     * Returns the cached language model; an invalid cache is replaced by the bundled model.
     */
    public static LanguageModel getLanguageModel(Context context) {
        LanguageModel languageModel = getCachedLanguageModel(context);
        if (languageModel == null) {
            // With no cache, the bundled model is returned but not cached, so every later call
            // reads the asset again until something calls cacheLanguageModel.
            return loadLocalLanguageModel(context);
        }
        // Only a cache that fails the check is overwritten. If the bundled model is also null,
        // null is returned and the bad cache is kept.
        if (!checkLanguageModel(languageModel)) {
            languageModel = loadLocalLanguageModel(context);
            if (languageModel != null) {
                cacheLanguageModel(context, languageModel);
            } else {
                DataServiceUtils.logI18nDebug("I18N LocaleUtil  getLanguageModel \u672c\u5730\u83b7\u53d6\u7684 languageModel \u4e3a\u7a7a ");
            }
        }
        return languageModel;
    }

    private static boolean checkLanguageModel(LanguageModel languageModel) {
        try {
            // A null or empty supportLocales list counts as valid, so such a model is never
            // replaced.
            if (CollectionUtils.isEmpty(languageModel.supportLocales)) {
                return true;
            }
            for (LanguageModel.LocaleInfo localeInfo : languageModel.supportLocales) {
                // A single null entry, or an entry with an empty locale, marks the whole cached
                // model as invalid.
                if (localeInfo == null || TextUtils.isEmpty(localeInfo.locale)) {
                    DataServiceUtils.logI18nDebug("I18N LocaleUtil checkLanguageModel supportLocales\u4e2d\u5b58\u5728\u65e0\u6548\u7684LocaleInfo\u5bf9\u8c61\uff0c\u9700\u8981\u91cd\u65b0\u4eceassert\u52a0\u8f7d \uff0clanguageModel = " + p.gson().toJson(languageModel));
                    com.bumptech.glide.load.model.a_2.warnInvalidCachedLocale();
                    return false;
                }
            }
        } catch (Exception e) {
            // An exception during the check, including one thrown while serializing the model for
            // the log, is logged, and the model is then treated as valid.
            DataServiceUtils.logI18nDebug(ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("I18N LocaleUtil checkLanguageModel \u8f6cjson \u53d1\u751f\u5f02\u5e38 ")));
        }
        return true;
    }

    /**
     * Returns the localized display name of the given locale.
     *
     * @param context
     */
    public static String getDisplayName2(Context context, String languageTag) {
        // Takes the localizedDisplayName of the first entry whose locale equals languageTag
        // exactly (case-sensitive). A missing entry, or one with an empty name, falls through to
        // the Locale's own display name.
        String displayName = null;
        LanguageModel languageModel = getLanguageModel(context);
        List<LanguageModel.LocaleInfo> supportLocales = languageModel != null ? languageModel.supportLocales : null;
        if (supportLocales != null && !supportLocales.isEmpty()) {
            for (LanguageModel.LocaleInfo info : supportLocales) {
                if (info != null) {
                    if (TextUtils.equals(info.locale, languageTag)) {
                        displayName = info.localizedDisplayName;
                        break;
                    }
                }
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            // Locale.getDisplayName() renders the name in the JVM default locale, not in the
            // language it describes.
            displayName = I18nEnvironment.create(languageTag).getLocale().getDisplayName();
        }
        return displayName;
    }

    /**
     * Gets the LocaleInfo entries of the locales supported in the given region, in the region's order.
     *
     * @param context
     * @param regionKey
     */
    public static ArrayList<LanguageModel.LocaleInfo> getSupportLocaleInfos(Context context, String regionKey) {
        // Keeps the order of the region's tag list and drops tags that have no LocaleInfo. For
        // example, a region list ["en","ar"] with infos for en and zh gives only the en info.
        final ArrayList<LanguageModel.LocaleInfo> listForChoices = new ArrayList<>();

        LanguageModel languageModel = getLanguageModel(context);
        if (languageModel != null) {
            List<LanguageModel.LocaleInfo> supportLocales = languageModel.supportLocales;
            // An empty supportLocales list yields an empty result even when the region table lists
            // tags.
            if (supportLocales != null && !supportLocales.isEmpty()) {
                // locales supported in the region
                List<String> supportLocaleList = getSupportLocales(context, languageModel, regionKey);
                // locale -> LocaleInfo
                Map<String, LanguageModel.LocaleInfo> localeInfoMap = new HashMap<>();
                for (LanguageModel.LocaleInfo localeInfo : languageModel.supportLocales) {
                    if (localeInfo == null) {
                        DataServiceUtils.logI18nDebug("I18N LocaleUtil  getSupportLocaleInfo supportLocale == null ");
                        continue;
                    }
                    // If two entries share a locale, the later one overwrites the earlier in the
                    // map.
                    localeInfoMap.put(localeInfo.locale, localeInfo);
                }
                LanguageModel.LocaleInfo localeInfo;
                for (String locale : supportLocaleList) {
                    localeInfo = localeInfoMap.get(locale);
                    if (localeInfo != null) {
                        listForChoices.add(localeInfo);
                    }
                }
            }
        }

        return listForChoices;
    }

    /**
     * Gets the locales supported in the given region.
     *
     * @param context
     * @param languageModel model to read from; when null, it is obtained via getLanguageModel
     * @param regionKey
     */
    public static List<String> getSupportLocales(Context context, LanguageModel languageModel, String regionKey) {
        List<String> supportLocaleList = new ArrayList<>();
        if (languageModel == null) {
            // A null argument triggers a load. If the load also yields nothing, the list is empty.
            languageModel = getLanguageModel(context);
        }
        if (languageModel == null) {
            return supportLocaleList;
        }
        Map<String, LanguageModel.SupportLocale> supportLocaleMap = languageModel.supportRegions;
        if (supportLocaleMap != null && !supportLocaleMap.isEmpty()) {
            // The region table takes precedence. Region keys are compared as given, and
            // updateDefaultLocale passes the upper-cased country code.
            LanguageModel.SupportLocale supportLocale = languageModel.supportRegions.get(regionKey);
            if (supportLocale == null) {
                // unsupported region: use the default region
                DataServiceUtils.logI18nDebug("I18N LocaleUtil \u5f53\u524d\u5730\u533a\u4e0d\u652f\u6301\uff0c\u4f7f\u7528\u9ed8\u8ba4\u5730\u533a\u652f\u6301\u7684\u8bed\u8a00\uff0c\u5f53\u524d\u5730\u533a\uff1a{0}", regionKey);
                // An unknown region falls back to the INIT_REGION entry. If that entry is missing
                // too, an empty list is returned.
                supportLocale = languageModel.supportRegions.get("INIT_REGION");
            }
            if (supportLocale == null) {
                return supportLocaleList;
            }
            // Returns the list object held by the model itself, not a new list.
            return supportLocale.supportLocales;
        } else {
            // Without a region table, every non-null entry's locale is used, in model order,
            // whatever the region.
            List<LanguageModel.LocaleInfo> supportLocaleList1 = languageModel.supportLocales;
            if (supportLocaleList1 != null) {
                for (LanguageModel.LocaleInfo localeInfo : supportLocaleList1) {
                    if (localeInfo == null) {
                        DataServiceUtils.logI18nDebug("I18N LocaleUtil  getSupportLocales supportLocale == null ");
                        continue;
                    }
                    supportLocaleList.add(localeInfo.locale);
                }
            }
        }
        return supportLocaleList;
    }

    /**
     * Caches the language model.
     *
     * @param context
     * @param languageModel
     */
    public static void cacheLanguageModel(Context context, @NonNull LanguageModel languageModel) {
        // Written under the same file and key that getCachedLanguageModel reads.
        CipStorage.getInstance(context, "channel_language_cache").setParcelable("language_list", languageModel);
    }

    /**
     * Sets the app's default locale when no preferred language is stored yet:
     * an exact match of the system locale, then a locale mapping, then a language match,
     * then the region's first supported locale; English when the region supports no locale.
     *
     * @param context
     */
    public static void updateDefaultLocale(Context context) {
        final I18nPrefs storage = I18nEnvironment.getManager();
        boolean hasUpdateDefaultLocale = false;
        // Without storage, no preferred tag can be read, so the default locale is recomputed on
        // every call.
        if (storage == null) {
            DataServiceUtils.logI18nInfo("hasUpdateDefaultLocale storage == null ");
            com.bumptech.glide.load.model.a_2.warnDefaultLocaleNotStored();
        } else {
            hasUpdateDefaultLocale = !TextUtils.isEmpty(storage.getPreferLanguageTag());
        }

        if (hasUpdateDefaultLocale) {
            return;
        }
        // The region comes from the JVM default locale's country. An empty country gives the key
        // "", which falls back to INIT_REGION unless the table has that key.
        String regionKey = Locale.getDefault().getCountry().toUpperCase();
        DataServiceUtils.logI18nInfo("getSystemRegion \u83b7\u53d6\u5730\u533a\u6210\u529f\uff0c\u5730\u533a\uff1a{0}", regionKey);
        LanguageModel languageModel = getLanguageModel(context);

        final List<String> supportLocaleList = getSupportLocales(context, languageModel, regionKey);
        String currentLanguageTag;
        // no supported locale in the region: use English
        if (supportLocaleList == null || supportLocaleList.isEmpty()) {
            DataServiceUtils.logI18nDebug("\u8be5\u5730\u533a\u652f\u6301\u7684\u8bed\u8a00\u5217\u8868\u4e3a\u7a7a\uff0c\u8bbe\u7f6e\u9ed8\u8ba4\u8bed\u8a00\u4e3a en");
            // An empty or null region list always selects English, without looking at the system
            // locale.
            currentLanguageTag = I18nEnvironment.ENGLISH.getLocale().toLanguageTag();
        }
        // match the system locale against the supported locales
        else {
            final Locale lastLocale = getCurrentLocale();
            currentLanguageTag = lastLocale.toLanguageTag();
            DataServiceUtils.logI18nInfo("\u7cfb\u7edflocale\u8f6c\u6362\u540e\u7684\u503c: {0}", currentLanguageTag);
            // An exact match requires the converted tag to equal a listed tag character for
            // character, for example "en-US" against "en-US".
            if (supportLocaleList.contains(currentLanguageTag)) {
                DataServiceUtils.logI18nInfo("\u8bed\u8a00[\u5b8c\u5168\u5339\u914d]\u6210\u529f\uff0c\u8bbe\u7f6e\u5f53\u524d\u8bed\u8a00\uff1a{0}", currentLanguageTag);
            }
            // no exact match: try the locale mappings, then the language alone
            else {
                // LocaleMatcher walks the mapping groups in order and returns the first supported
                // member of the first group that contains the system tag. For example, the group
                // ["zh-TW","zh-HK"] with supported ["zh-HK","en"] and system "zh-TW" gives
                // "zh-HK". It returns an empty string when no group applies.
                currentLanguageTag = LocaleMatcher.findMappedLocale(currentLanguageTag, supportLocaleList, languageModel.localeMappings);
                if (TextUtils.isEmpty(currentLanguageTag)) {
                    for (String each : supportLocaleList) {
                        // Uses containment, not a prefix test: system pt-BR has language "pt", so
                        // with ["en","pt-PT"] the result is "pt-PT". The first tag in list order
                        // that contains the language code wins.
                        if (each.contains(lastLocale.getLanguage())) {
                            currentLanguageTag = each;
                            break;
                        }
                    }
                    // nothing matched: use the region's first supported locale
                    if (TextUtils.isEmpty(currentLanguageTag)) {
                        // The list is known to be non-empty here, so index 0 is always present.
                        currentLanguageTag = supportLocaleList.get(0);
                        DataServiceUtils.logI18nDebug("\u8bed\u8a00[\u5339\u914d]\u5931\u8d25\uff0c\u4f7f\u7528\u8be5\u5730\u533a\u515c\u5e95\u8bed\u8a00\uff0c\u8bbe\u7f6e\u5f53\u524d\u8bed\u8a00\uff1a{0}", currentLanguageTag);
                    } else {
                        DataServiceUtils.logI18nInfo("\u8bed\u8a00[\u6a21\u7cca\u5339\u914d]\u6210\u529f\uff0c\u8bbe\u7f6e\u5f53\u524d\u8bed\u8a00\uff1a{0}", currentLanguageTag);
                    }
                } else {
                    DataServiceUtils.logI18nInfo("\u8bed\u8a00[\u7cbe\u51c6\u5339\u914d]\u6210\u529f\uff0c\u8bbe\u7f6e\u5f53\u524d\u8bed\u8a00\uff1a{0}", currentLanguageTag);
                }
            }
        }
        // Applies the chosen tag through I18nEnvironment; AppLocaleManager's stored choice is
        // neither read nor changed here.
        I18nEnvironment.setLocale(I18nEnvironment.create(currentLanguageTag));
        DataServiceUtils.logI18nInfo("setAppDefaultLocale");
    }

}
