/*
 * On each locale change, clears expired translation cache entries only when ImConfig.isHkRegion()
 * is false, the case that LocaleChangeCallback leaves out.
 */
package com.sankuai.sailor.oversea.im;

import com.sankuai.sailor.infra.base.i18n.LocaleManager;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.oversea.im.init.TranslateManager;

public final class RegionChangeCallback implements LocaleManager.LocaleListener {
    @Override
    public void onLanguageChanged(String localeTag) {
        // 清除翻译缓存
        if (!ImConfig.isHkRegion()) {
            TranslateManager.getInstance().removeExpiredCache();
        }
    }
}
