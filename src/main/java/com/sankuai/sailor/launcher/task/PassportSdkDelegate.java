package com.sankuai.sailor.launcher.task;

/**
 * What the app hands the passport SDK (PassportSdkManager.init): its keys, region and city.
 */
public interface PassportSdkDelegate {
    String[] getCountryCodes();

    String[] getLanguageCodes();

    String getClientId();

    String getCityId();

    String getAppKey();

    String getInnerUrl();

    String getRegionCode();
}
