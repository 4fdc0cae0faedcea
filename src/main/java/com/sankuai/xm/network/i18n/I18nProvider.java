package com.sankuai.xm.network.i18n;

/**
 * Translates the SDK's own string resources (I18nImpl hands one to SdkConfig).
 */
public interface I18nProvider {
    String translate(int resId);
}
