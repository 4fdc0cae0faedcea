package com.sankuai.xm.base.util.locale;

import android.content.Context;

import com.sankuai.xm.integration.i18n.I18nContext;

import java.util.Locale;

/**
 * The IM SDK's translation service: its locale, translated strings and times, and contexts whose
 * resources follow that locale. I18nImpl is the one the app registers.
 */
public interface II18n {
    Locale getLocale();

    boolean isReady();

    I18nContext wrapContext(Context context);

    void init(Context context);

    String formatTime(long gmtCreate);

    String getString(int resId);

    void setLocale(Locale locale);
}
