package com.rallavik.android.i18n.client.locale;

import android.text.TextUtils;

import com.rallavik.android.i18n.client.model.LanguageModel;

import java.util.List;

/**
 * Finds a supported locale that belongs to the same mapping group as the system locale.
 */
public final class LocaleMatcher {

    /**
     * Groups are checked in list order. The first group that contains the system locale and has a
     * supported member wins. The result is that group's first supported locale, which may differ
     * from the system locale. For example, group [zh-HK, zh-TW], system zh-HK and supported
     * [zh-TW] give zh-TW.
     */
    public static String findMappedLocale(String systemDefaultLanguage, List<String> supportLocale, List<LanguageModel.LocaleMappingConfig> localeMapping) {
        if (localeMapping == null || localeMapping.isEmpty()){
            return "";
        }

        for (int i = 0; i < localeMapping.size(); i++) {
            LanguageModel.LocaleMappingConfig localeMappingConfig = localeMapping.get(i);
            if (localeMappingConfig.locales == null || localeMappingConfig.locales.isEmpty()) {
                continue;
            }
            String language = "";
            // first locale of the group that is supported
            for (String locale : localeMappingConfig.locales) {
                if (supportLocale.contains(locale)) {
                    language = locale;
                    break;
                }
            }
            // only used when the system locale is in the same group
            if (!TextUtils.isEmpty(language) && localeMappingConfig.locales.contains(systemDefaultLanguage)) {
                return language;
            }
        }
        // An empty string means no group matched, and callers test for it with isEmpty.
        return "";
    }

}
