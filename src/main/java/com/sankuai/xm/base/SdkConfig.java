/*
 * Holds process-wide SDK settings in one eagerly created instance: app identity, network type and
 * environment, Android context, tunnel and locale providers, a bit field of flags, and a service
 * map. Plain setters and getters share the volatile fields, while the tunnel and locale fields go
 * through synchronized methods. Some getters fill values lazily, such as the network code and
 * device id. The country checks derive from the tunnel info's region.
 */
package com.sankuai.xm.base;

import android.app.Application;
import android.content.Context;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.im.ConnectionSettings;
import com.sankuai.xm.network.i18n.I18nProvider;
import com.sankuai.xm.network.setting.NetworkEnv;

import java.util.concurrent.ConcurrentHashMap;

public final class SdkConfig {
    /**
     * Created at class load, so getInstance always returns this same object.
     */
    public static final SdkConfig instance = new SdkConfig();

    public volatile String regionCode;
    public volatile Context context;
    public volatile short netType = 0;
    public volatile int mode = 0;
    public volatile String appKey;
    public volatile String appName;
    public volatile NetworkEnv env = NetworkEnv.ENV_RELEASE;
    public final ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<>();
    /**
     * Bit field where 1 is read by isFlagOne, 2 by isFlagTwo and 4 by isFlagFour; the starting
     * value 4 has only flagFour set, and no method here changes bit 4.
     */
    public volatile long flags = 4L;
    public volatile int maxVersion = 0;
    public volatile long startTime = 0;
    public volatile long lastTime = 0;
    public volatile int netCode = 0;
    public volatile MiscUtils tunnelInfo = null;
    public volatile I18nProvider i18n = null;
    public volatile short protocolVersion = -1;
    public volatile String deviceUuid;
    public volatile String clientIp;

    public static SdkConfig getInstance() {
        return instance;
    }

    /**
     * Sets or clears only bit 2 and leaves the other bits as they are: from 4, true gives 6 and
     * false gives 4 again.
     */
    public final void setFlagTwo(boolean isFlagTwo) {
        if (isFlagTwo) {
            flags |= 2L;
        } else {
            flags &= ~2L;
        }
    }

    public final void setNetType(short netType) {
        this.netType = netType;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Only the first context stored is kept, and later calls return at once. A non-Application
     * context is swapped for its application context, so the stored one lives as long as the
     * process. With nothing stored yet, a null argument throws NullPointerException.
     */
    public final void initContext(Context context) {
        // 若已经init，直接返回
        if (this.context != null) {
            return;
        }
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    public final void setEnv(NetworkEnv newEnv) {
        if (env != newEnv) {
            env = newEnv;
        }
    }

    /**
     * Stored under the ConnectionSettings class name, which is the key getImClient reads;
     * ConcurrentHashMap rejects null values, so a null client throws.
     */
    public final void registerImClient(ConnectionSettings client) {
        services.put(ConnectionSettings.class.getName(), client);
    }

    public final synchronized void setTunnelInfo(MiscUtils info) {
        tunnelInfo = info;
    }

    public final synchronized void setI18n(I18nProvider lz) {
        this.i18n = lz;
    }

    public final void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public final void setNetCode(int netCode) {
        this.netCode = netCode;
    }

    public final void setProtocolVersion(short protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public final void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /**
     * Keeps the largest code seen: after 5, a call with 3 leaves 5 and a call with 7 stores 7.
     */
    public final void updateMaxVersion(int code) {
        if (code > maxVersion) {
            maxVersion = code;
        }
    }

    public final void setFlagOne(boolean isFlagOne) {
        if (isFlagOne) {
            flags |= 1L;
        } else {
            flags &= ~1L;
        }
    }

    public final void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final short getNetType() {
        return netType;
    }

    public final int getMode() {
        return mode;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getAppName() {
        return appName == null ? "" : appName;
    }

    /**
     * Returns the tunnel's compass host, or an empty string when no tunnel info is set or the host
     * is null.
     */
    public final synchronized String getTunnelId() {
        if (tunnelInfo == null) {
            return "";
        }
        String host = tunnelInfo.getCompassHost();
        return host == null ? "" : host;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Empty string when no tunnel info is set; otherwise the tunnel's compass region as returned.
     */
    public final synchronized String getCountryCode() {
        if (tunnelInfo == null) {
            return "";
        }
        tunnelInfo.getCompassRegion();
        return tunnelInfo.getCompassRegion();
    }

    public final NetworkEnv getEnv() {
        return env;
    }

    public final Object getImClient() {
        return ConnectionSettings.class.cast(services.get(ConnectionSettings.class.getName()));
    }

    public final synchronized MiscUtils getTunnelInfo() {
        return tunnelInfo;
    }

    public final synchronized I18nProvider getI18n() {
        return i18n;
    }

    public final long getLastTime() {
        return lastTime;
    }

    public final int getNetCode() {
        // Zero means not yet known, so the code is derived from netType and cached. If the mapping
        // itself gives zero, the lookup repeats on the next call.
        if (netCode == 0) {
            netCode = DataServiceUtils.mapShortCode(netType);
        }
        return netCode;
    }

    public final short getProtocolVersion() {
        return protocolVersion;
    }

    public final String getClientIp() {
        return clientIp;
    }

    public final int getMaxVersion() {
        return maxVersion;
    }

    public final String getRegionCode() {
        return regionCode;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final String getDeviceUuid() {
        // Looked up from the device info service only while empty; if no provider is registered
        // the id stays null and the lookup is tried again next time.
        if (CommonUtils2.isEmpty(deviceUuid)) {
            com.sankuai.xm.base.service.DeviceInfoProvider provider = ServiceLocator2.getService(com.sankuai.xm.base.service.DeviceInfoProvider.class);
            deviceUuid = provider != null ? provider.getDeviceId() : null;
        }
        return deviceUuid;
    }

    public final boolean isFlagTwo() {
        return (flags & 2L) != 0L;
    }

    public final boolean isChina() {
        // An empty region counts as China, so with no tunnel info this returns true; otherwise the
        // region is compared with CN and cn.
        String countryCode = getCountryCode();
        return CommonUtils2.isEmpty(countryCode)
                || CommonUtils2.contentEquals(countryCode, "CN")
                || CommonUtils2.contentEquals(countryCode, "cn");
    }

    public final boolean isModeDefault() {
        return mode == 0;
    }

    public final boolean isHkOrSa() {
        // Unlike isChina, an empty region gives false; otherwise it checks for HK, hk, SA or sa.
        String countryCode = getCountryCode();
        return !CommonUtils2.isEmpty(countryCode)
                && (CommonUtils2.equalsAny(countryCode, "HK", "hk")
                || CommonUtils2.equalsAny(countryCode, "SA", "sa"));
    }

    public final boolean isFlagOne() {
        return (flags & 1L) != 0L;
    }

    public final boolean isFlagFour() {
        return (flags & 4L) != 0L;
    }
}
