/*
 * Refreshes the Medusa manager whenever the locale changes; the new language value itself is not
 * used.
 */
package com.sankuai.sailor.infra.launcher.task;

import com.dianping.base.push.medusa.MedusaManager;
import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;

public final class I18nSettingsListener implements LocaleChangeDispatcher.LocaleChangeListener {
    @Override
    public void onLocaleChanged(String i18nLanguage) {
        MedusaManager.getInstance().refresh();
    }
}
