package com.alvotia.internal;

import androidx.camera.core.impl.utils.a_2;

import java.util.Locale;

public final class LocaleFormatter implements Converter<Locale, String> {
    @Override
    public String convert(Locale locale) {
        return format(locale);
    }

    public static String format(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return a_2.d(language,
                country == null || country.length() == 0 ? "" : "-",
                locale.getCountry());
    }
}
