/*
 * Reacts to each compass change from the i18n SDK by having the shared I18nManager refresh its API
 * URLs; I18nFacade.init registers an instance of it.
 */
package com.rallavik.android.i18n;

import com.sankuai.sailor.i18n.sdk.I18nSdk;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;

/**
 * 罗盘变更监听
 */
public final class CompassChangeListener implements I18nSdk.CompassChangeCallback {
    /**
     * 罗盘变更回调方法
     *
     * @param params 罗盘变更事件参数
     */
    @Override
    public final void OnCompassChange(I18nCompassChangeEventParams params) {
        com.rallavik.android.i18n.client.manager.I18nManager.getInstance().refreshApiUrls();
    }
}
