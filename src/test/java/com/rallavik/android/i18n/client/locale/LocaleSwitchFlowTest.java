package com.rallavik.android.i18n.client.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.LocaleList;

import com.meituan.android.cipstorage.CipStorage;
import com.rallavik.android.i18n.I18nEnvironment;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * A Mach page switches the app's language (Intl.updateLocaleIdentifier): the i18n SDK keeps the new locale, the
 * app's LocaleChangeListener hands it to AppLocaleManager, which stores it and sets it on the app's resources (Arabic
 * reads right to left), and the app restarts at its splash page; each page created after it gets the stored language
 * from SailorApplication's page callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class LocaleSwitchFlowTest {

    @Test
    public void pageSwitchesTheAppLanguageAndRestarts() {
        Application app = RuntimeEnvironment.getApplication();
        I18nEnvironment before = I18nEnvironment.getCurrent();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MPModuleFactory factory = DaltaVoManager.getInstance().getModuleFactory("Intl");
        MPModule module = factory.create(new MPContext(page));
        MachMap args = new MachMap();
        args.put("locale", "ar");
        try {
            factory.callMethod(module, "updateLocaleIdentifier", new Object[]{args, null});

            assertEquals("ar", I18nEnvironment.getCurrent().locale.toLanguageTag());
            assertEquals("ar", AppLocaleManager.getCustomAppLocale(app));
            assertEquals("ar", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(AppLocaleManager.isRtlContext(app));
            Intent restart = shadowOf(page).getNextStartedActivity();
            assertEquals("com.sankuai.sailor.shell.SplashActivity", restart.getComponent().getClassName());
            assertTrue(page.isFinishing());

            // a page created later (the system's language is back to English) gets the stored one
            setLocale(app, Locale.US);
            Activity next = Robolectric.buildActivity(Activity.class).create().get();
            assertEquals("ar", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            // back to the language before, through the same listeners (the app's, IM's, React Native's RTL flag)
            I18nEnvironment.setLocale(before);
            CipStorage.getInstance(app, "key_custom_app_locale_file").remove("key_custom_app_locale");
            setLocale(app, Locale.US);
        }
    }

    private static void setLocale(Application app, Locale locale) {
        Locale.setDefault(locale);
        LocaleList.setDefault(new LocaleList(locale));
        android.content.res.Configuration configuration = app.getResources().getConfiguration();
        configuration.setLocales(new LocaleList(locale));
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
    }
}
