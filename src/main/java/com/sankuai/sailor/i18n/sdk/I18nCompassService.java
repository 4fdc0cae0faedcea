package com.sankuai.sailor.i18n.sdk;

import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

/**
 * The app's region (compass) configuration, loaded through ServiceLoader as "SailorI18nCompassService".
 */
public interface I18nCompassService {
    String getAppId();

    I18nCompassInfo getCompassInfo();
}
