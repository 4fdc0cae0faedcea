/*
 * A contract for device, app and process facts, plus helpers for Base64 encoding, byte conversion
 * and login listeners. CommonServiceRegistry binds it to ExtendImplServiceProvider, which returns
 * the ExtendImplManager instance.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.im.IMClient.LoginListener;

public interface DeviceInfoProvider {
    void addLoginListener(LoginListener listener);

    long currentThreadTimeMillis();

    String encodeBase64(byte[] data);

    String getAbiName(boolean flag);

    int getAppVersionCode();

    byte[] getBytesFor(String value);

    String getChannelName();

    String getDeviceId();

    String getDeviceModel();

    String getNetworkType(boolean flag);

    String getOsVersion();

    String getPackageName();

    String getProcessName();

    int getSdkVersion();

    int getScreenDensity();

    String getUserAgent();

    boolean isDebugBuild();

    boolean isForeground();

    boolean isLowMemory();
}
