/*
 * On each app language change, sets the messaging SDK's locale to the new language. When
 * ImConfig.isHkRegion() is true it also clears expired translation cache entries, the case that
 * RegionChangeCallback leaves out.
 */
package com.sankuai.sailor.oversea.im;

import com.sankuai.sailor.infra.base.i18n.LocaleChangeDispatcher;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.init.TranslateManager;
import com.sankuai.xm.base.util.locale.LocaleUtils;

import java.util.Locale;

public final class LocaleChangeCallback implements LocaleChangeDispatcher.LocaleChangeListener {
    @Override
    public void onLocaleChanged(String language) {
        // 更新IM SDK多语言配置
        LocaleUtils.getInstance().setLocale(new Locale(language));

        // 清除翻译缓存
        if (ImConfig.isHkRegion()) {
            TranslateManager.getInstance().removeExpiredCache();
        }
    }
}
