/*
 * Declares one lookup from a string key to a string value.
 */
package com.meituan.android.regioninfo.serviceinterface;

public interface IRegionInfoService {
    String getRegionInfo(String key);
}
