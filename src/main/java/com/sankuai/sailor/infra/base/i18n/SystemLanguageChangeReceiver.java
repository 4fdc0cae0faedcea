/*
 * On the system locale-changed broadcast, logs the new language code and stores it in
 * LocaleManager, which then notifies its listeners; other actions are ignored.
 */
package com.sankuai.sailor.infra.base.i18n;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.codelog.Utils.SailorUtils;
import com.rallavik.android.i18n.client.locale.LocaleUtil;

/**
 * 监听系统语言变化并同步到 LocaleManager
 */
public class SystemLanguageChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "SystemLanguageChangeReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            SailorUtils.logWarnWithTagCopy(
                    TAG, "system language is " + LocaleUtil.getCurrentLocale().getLanguage());
            // Stores only the language part of the locale, such as "zh" for a Chinese locale,
            // without country or script.
            LocaleManager.getInstance().setLanguage(LocaleUtil.getCurrentLocale().getLanguage());
        }
    }
}
