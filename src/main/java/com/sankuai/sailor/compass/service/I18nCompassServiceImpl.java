/*
 * Exposes the compass key and compass info to the i18n SDK by passing each interface call to
 * CompassManager2's static getters, and holds no state of its own.
 */
package com.sankuai.sailor.compass.service;

import com.sankuai.sailor.compass.CompassManager2;
import com.sankuai.sailor.i18n.sdk.I18nCompassService;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;

public class I18nCompassServiceImpl implements I18nCompassService {

    @Override
    public final String getAppId() {
        return CompassManager2.getCompassKey();
    }

    @Override
    public final I18nCompassInfo getCompassInfo() {
        return CompassManager2.getCompassInfo();
    }
}
