package com.rallavik.android.i18n.client.locale;

import static org.junit.Assert.assertEquals;

import com.rallavik.android.i18n.client.model.LanguageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LocaleMatcherTest {

    private static LanguageModel.LocaleMappingConfig group(String... locales) {
        LanguageModel.LocaleMappingConfig config = new LanguageModel.LocaleMappingConfig();
        config.locales = Arrays.asList(locales);
        return config;
    }

    @Test
    public void systemLocaleMapsToFirstSupportedMemberOfItsGroup() {
        assertEquals("zh-TW", LocaleMatcher.findMappedLocale("zh-HK", Arrays.asList("en", "zh-TW"),
                Arrays.asList(group("pt-BR", "pt-PT"), group("zh-HK", "zh-TW"))));
    }

    @Test
    public void noGroupOfTheSystemLocaleGivesEmpty() {
        assertEquals("", LocaleMatcher.findMappedLocale("ar", Arrays.asList("en", "zh-TW"),
                Arrays.asList(group("zh-HK", "zh-TW"))));
        assertEquals("", LocaleMatcher.findMappedLocale("zh-HK", Collections.singletonList("en"),
                Arrays.asList(group("zh-HK", "zh-TW"))));
        assertEquals("", LocaleMatcher.findMappedLocale("zh-HK", Collections.singletonList("en"), null));
    }
}
