package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;

import java.util.List;

/**
 * What the location collector asks of the host app: ids, the upload address and Wi-Fi state
 * (registered in the ServiceLoader under "locate.collectUtil").
 */
public interface ICollectUtil {
    String getAppAuthkey();

    List<ScanResult> getCacheSortedResult();

    String getCollectUrl();

    WifiInfo getConnectionInfo(MtWifiManager wifiManager, Context context);

    String getUUID();

    String getUUIDNoChannel();

    String getUserid();

    String getUseridNoChannel();

    long getWifiAge(String bssid);

    boolean haveConnectedInfo();

    boolean isEnableIOTModel();

    boolean useNewWifiStrategy();
}
