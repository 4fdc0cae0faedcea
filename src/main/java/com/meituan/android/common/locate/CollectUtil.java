/*
 * Adapts this module's providers to the ICollectUtil interface, which supplies identity values,
 * the report URL and Wi-Fi data for collection. Each method forwards to a static helper or a
 * singleton, passing the application context from AppContextHolder where a provider needs one. The
 * class keeps no state of its own, so every call reads the providers' current values.
 */
package com.meituan.android.common.locate;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.common.locate.cache.IotModelConfig;
import com.meituan.android.common.locate.provider.AppContextHolder;
import com.meituan.android.common.locate.provider.AppInfo2;
import com.meituan.android.common.locate.provider.RegionProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.reporter.DeviceIdProvider;
import com.meituan.android.common.locate.util.KeyChecker;
import com.meituan.android.common.locate.wifi.WifiAgeManager;
import com.meituan.android.common.locate.wifi.WifiScanCache;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.sankuai.meituan.location.core.collect.ICollectUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectUtil implements ICollectUtil {

    @Override
    public String getUUID() {
        return AppInfo2.getUuid();
    }

    @Override
    public String getUUIDNoChannel() {
        return AppInfo2.getUuidNoChannel();
    }

    @Override
    public String getUserid() {
        return AppInfo2.getUserid();
    }

    @Override
    public String getUseridNoChannel() {
        return AppInfo2.getUseridNoChannel();
    }

    @Override
    public String getAppAuthkey() {
        return AppInfo2.getAppAuthkey();
    }

    @Override
    public String getCollectUrl() {
        // The upload address comes from the region provider, so it follows whatever region that
        // singleton holds at the moment of the call.
        return RegionProvider.getInstance().getLocationReportUrl();
    }

    @Override
    public List<ScanResult> getCacheSortedResult() {
        // Scan results come from the cache kept by the Wi-Fi provider singleton, not from a new
        // scan.
        WifiScanCache wifiInfo = WifiInfoProvider.getInstance(AppContextHolder.getContext()).getScanCache();
        if (null != wifiInfo) {
            return wifiInfo.getSortedResults();
        } else {
            // With no cache yet, a new empty list is returned instead of null, so callers can
            // iterate the result without a null check.
            return new ArrayList<ScanResult>();
        }
    }

    @Override
    public boolean haveConnectedInfo() {
        return WifiInfoProvider.getInstance(AppContextHolder.getContext()).haveConnectedInfo();
    }

    @Override
    public WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context) {
        // Delegates to KeyChecker with the caller's manager and context; this class adds no
        // handling of its own.
        return KeyChecker.getConnectionInfo(wifiManager, context);
    }

    @Override
    public boolean useNewWifiStrategy() {
        return DeviceIdProvider.getInstance(AppContextHolder.getContext()).useNewWifiStrategy();
    }

    @Override
    public long getWifiAge(String bssid) {
        // The age is looked up by BSSID in the WifiAgeManager singleton.
        return WifiAgeManager.getInstance().getWifiAge(bssid);
    }

    @Override
    public boolean isEnableIOTModel() {
        return IotModelConfig.isEnabled();
    }
}
