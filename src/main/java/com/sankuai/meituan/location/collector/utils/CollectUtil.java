/*
 * Supplies collection settings and device identifiers by forwarding every ICollectUtil call to the
 * first implementation that ServiceLoader registers under "locate.collectUtil". When none is
 * registered, each method returns a fixed default instead: an empty string, an empty list, the
 * built-in report URL, null, zero or false. The delegate is looked up once, when getInstance first
 * builds the singleton, and never again.
 */
package com.sankuai.meituan.location.collector.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.sankuai.meituan.location.core.collect.ICollectUtil;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public final class CollectUtil implements ICollectUtil {
    /**
     * Report endpoint used only when no delegate was found.
     */
    private static final String LOCATION_REPORT_URL = "https://locate.example/locate/v2/sdk/locationreport";

    private static volatile CollectUtil instance = null;
    /**
     * Dedicated monitor for getInstance, so no outside code can hold this lock.
     */
    private static final Object lock = new Object();
    /**
     * Final and set once: if nothing is registered at first use, every call keeps returning
     * defaults for the process lifetime, even if an implementation is registered later.
     */
    private final ICollectUtil iCollectUtil;

    private CollectUtil() {
        List<ICollectUtil> collectUtil = ServiceLoader.loadAll(ICollectUtil.class, "locate.collectUtil");
        // A null or empty lookup result leaves the delegate null; with several implementations
        // only index 0 is used, in whatever order loadAll returns them.
        iCollectUtil = collectUtil != null && !collectUtil.isEmpty() ? collectUtil.get(0) : null;
    }

    public static CollectUtil getInstance() {
        // Checked again inside the lock so two threads racing here construct the delegate lookup
        // only once.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CollectUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public String getAppAuthkey() {
        if (iCollectUtil != null) {
            return iCollectUtil.getAppAuthkey();
        } else {
            // Callers get an empty key rather than null, so string handling needs no null check.
            return "";
        }
    }

    @Override
    public List<ScanResult> getCacheSortedResult() {
        if (iCollectUtil != null) {
            return iCollectUtil.getCacheSortedResult();
        } else {
            // A new mutable list per call, so callers may add to it without affecting later calls.
            return new ArrayList<ScanResult>();
        }
    }

    @Override
    public String getCollectUrl() {
        if (iCollectUtil != null) {
            return iCollectUtil.getCollectUrl();
        } else {
            return LOCATION_REPORT_URL;
        }
    }

    @Override
    public WifiInfo getConnectionInfo(MtWifiManager mWifiManager, Context context) {
        if (iCollectUtil != null) {
            return iCollectUtil.getConnectionInfo(mWifiManager, context);
        } else {
            // Unlike the string getters this default is null, so callers must check before use.
            return null;
        }
    }

    @Override
    public String getUUID() {
        if (iCollectUtil != null) {
            return iCollectUtil.getUUID();
        } else {
            return "";
        }
    }

    @Override
    public String getUUIDNoChannel() {
        if (iCollectUtil != null) {
            return iCollectUtil.getUUIDNoChannel();
        } else {
            return "";
        }
    }

    @Override
    public String getUserid() {
        if (iCollectUtil != null) {
            return iCollectUtil.getUserid();
        } else {
            return "";
        }
    }

    @Override
    public String getUseridNoChannel() {
        if (iCollectUtil != null) {
            return iCollectUtil.getUseridNoChannel();
        } else {
            return "";
        }
    }

    @Override
    public long getWifiAge(String bssid) {
        if (iCollectUtil != null) {
            return iCollectUtil.getWifiAge(bssid);
        } else {
            // Zero age is returned for any bssid, null included, when there is no delegate.
            return 0;
        }
    }

    @Override
    public boolean haveConnectedInfo() {
        if (iCollectUtil != null) {
            return iCollectUtil.haveConnectedInfo();
        } else {
            // The boolean getters all fall back to false.
            return false;
        }
    }

    @Override
    public boolean isEnableIOTModel() {
        if (iCollectUtil != null) {
            return iCollectUtil.isEnableIOTModel();
        } else {
            return false;
        }
    }

    @Override
    public boolean useNewWifiStrategy() {
        if (iCollectUtil != null) {
            return iCollectUtil.useNewWifiStrategy();
        } else {
            return false;
        }
    }
}
