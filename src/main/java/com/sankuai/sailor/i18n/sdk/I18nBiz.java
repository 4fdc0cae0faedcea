package com.sankuai.sailor.i18n.sdk;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInitEventParams;

/**
 * The region SDK's entry by business tag, as the SDKs call it: every tag reaches the one I18nManager,
 * and the last tag named is kept for their reports.
 */
public final class I18nBiz {

    public static volatile String currentBiz;

    private I18nBiz() {
    }

    public static I18nSdk getInstance(String biz) {
        currentBiz = biz;
        return I18nManager.getInstance();
    }

    public static I18nManager getManager(String biz) {
        return getInstance(biz);
    }

    public static I18nManager get(String biz) {
        return getInstance(biz);
    }

    public static I18nManager forTag(String biz) {
        return getInstance(biz);
    }

    public static void setBiz(String biz) {
        currentBiz = biz;
    }

    public static void select(String biz) {
        setBiz(biz);
    }

    public static void register(String biz) {
        setBiz(biz);
    }

    public static void init(String biz) {
        setBiz(biz);
    }

    public static void registerTag(String biz) {
        setBiz(biz);
    }

    public static void setBizTag(String biz) {
        setBiz(biz);
    }

    public static void setTag(String biz) {
        setBiz(biz);
    }

    public static void setCurrentBiz(String biz) {
        setBiz(biz);
    }

    public static void notifyCompassInit(I18nCompassInitEventParams params) {
        I18nManager.getInstance().notifyCompassInit(params);
    }

    public static void notifyCompassChange(I18nCompassChangeEventParams params) {
        I18nManager.getInstance().notifyCompassChange(params);
    }
}
