package com.sankuai.sailor.i18n.sdk;

/**
 * The region SDK by business tag, under the name the dynamic-page container uses.
 */
public final class I18nClientProvider {
    private I18nClientProvider() {
    }

    public static I18nManager get(String biz) {
        return I18nBiz.getInstance(biz);
    }
}
