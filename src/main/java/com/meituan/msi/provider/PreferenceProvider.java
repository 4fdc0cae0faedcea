/*
 * Supplies MSISharedPreferences instances, either the default one or one selected by a key, plus
 * the name of the default storage.
 */
package com.meituan.msi.provider;

import com.meituan.msi.util.cipStorage.MSISharedPreferences;

public interface PreferenceProvider {
    /**
     * 获取默认的usePreference
     */
    MSISharedPreferences getDefaultPreferences();

    /**
     * 通过特定的key，来获取特定的preference
     */
    MSISharedPreferences getPreferences(String key);

    /**
     * 获取默认的存储名（SP名称）
     */
    String getStorageName();

}
