package com.sankuai.xm.base.util.locale;

import com.sankuai.xm.base.service.ServiceLocator2;

import java.util.Locale;

/**
 * Sets the IM SDK's locale through the registered II18n service. FOLLOW_SYSTEM (a locale without a
 * language) asks for the app's own configured locale.
 */
public final class LocaleUtils {
    public static final Locale FOLLOW_SYSTEM = Locale.ROOT;

    private static final LocaleUtils INSTANCE = new LocaleUtils();

    public static LocaleUtils getInstance() {
        return INSTANCE;
    }

    /** Does nothing while no II18n service is registered. */
    public void setLocale(Locale locale) {
        II18n i18n = ServiceLocator2.getService(II18n.class);
        if (i18n != null) {
            i18n.setLocale(locale);
        }
    }
}
