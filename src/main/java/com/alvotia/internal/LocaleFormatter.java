package com.alvotia.internal;

import androidx.camera.core.impl.utils.VideoEventAndStringSteps;

import java.util.Locale;

public final class LocaleFormatter implements Converter<Locale, String> {
    @Override
    public String convert(Locale locale) {
        return format(locale);
    }

    public static String format(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return VideoEventAndStringSteps.concat(language,
                country == null || country.length() == 0 ? "" : "-",
                locale.getCountry());
    }
}
