package com.sankuai.sailor.i18n.sdk;

/**
 * The region SDK under the name the i18n text SDK uses; its one instance is I18nManager.getInstance().
 */
public final class I18nSdk extends I18nManager {
    I18nSdk() {
    }
}
