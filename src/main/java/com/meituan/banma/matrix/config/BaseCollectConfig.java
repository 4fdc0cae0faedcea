/*
 * Declares the settings every data-collection scene config must supply on top of the scene base
 * class: three on/off switches, the collection and report frequencies, the scan duration, an item
 * list, a maximum count, a privacy token and a feature expiry time.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig;

/**
 * 数据采集类配置的通用字段放这个类中
 */

public abstract class BaseCollectConfig extends BaseSceneConfig {
    public abstract boolean collectSwitchOn();
    public abstract boolean reportSwitchOn();
    public abstract boolean featureSwitchOn();
    public abstract int getCollectFrequency();
    public abstract String[] getItems();
    public abstract int getMaxCount();
    public abstract String getPrivacyToken();
    public abstract int getReportFrequency();
    public abstract int getScanDuration();
    public abstract int getFeatureExpireTime();
}
