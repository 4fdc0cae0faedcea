package com.rallavik.android.i18n;

import com.ibm.icu.util.ULocale;

/**
 * The i18n SDK's view of the current environment: the locale in use and whether test language
 * packs are preferred (the "prefer_i18n_test" switch that I18nPrefs keeps).
 */
public final class I18nContext {

    private static final I18nContext INSTANCE = new I18nContext();

    public static I18nContext getInstance() {
        return INSTANCE;
    }

    public ULocale getULocale() {
        return I18nEnvironment.getCurrent().getLocale();
    }

    public boolean isTestEnv() {
        return I18nEnvironment.getManager().isPreferI18nTest();
    }
}
