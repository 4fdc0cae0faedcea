/*
 * Holds immutable settings for network toasts: an enabled flag, a time window in seconds, a
 * frequency count, a path blacklist and a domain whitelist. createDefault fills them with a
 * 30-second window, a frequency of 3, no blacklisted paths, and a whitelist of two platform hosts.
 * Those hosts are built from the app's primary config pair and from ServerUrls.i18nInfraHost. The
 * getters return the stored values, except that the window is converted to milliseconds.
 */
package com.sankuai.sailor.infra.commons.errorcode;

import android.util.Pair;

import androidx.annotation.Keep;

import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@Keep
public class NetToastConfig {
    private static final long DEFAULT_INTERVAL_SECONDS = 30L;
    private static final int DEFAULT_FREQUENCY = 3;
    /**
     * The field is final and set to true here, and the constructor does not take it, so isEnable
     * returns true for every instance made through the constructor.
     */
    private final boolean enable = true;
    private final long durationSeconds;
    private final int frequency;
    private final List<String> pathBlackList;
    private final List<String> domainWhiteList;

    /**
     * The two lists are stored as passed, not copied, so later changes by the caller show through
     * the getters.
     */
    public NetToastConfig(long durationSeconds, int frequency, List<String> pathBlackList, List<String> domainWhiteList) {
        this.durationSeconds = durationSeconds;
        this.frequency = frequency;
        this.pathBlackList = pathBlackList;
        this.domainWhiteList = domainWhiteList;
    }

    public static NetToastConfig createDefault() {
        Pair appHost = ProviderRegistry.getInstance().getConfigHelper().getPrimaryConfigPair();
        Pair i18nInfraHost = ServerUrls.i18nInfraHost;
        // The whitelist holds the app host first, then the infra host; both Pairs have first and
        // second cast to String, so a Pair holding other types throws ClassCastException here.
        return new NetToastConfig(DEFAULT_INTERVAL_SECONDS,
                DEFAULT_FREQUENCY, Collections.emptyList(),
                Arrays.asList(CompassUtil.getPlatformHost((String) appHost.first, (String) appHost.second),
                        CompassUtil.getPlatformHost((String) i18nInfraHost.first, (String) i18nInfraHost.second)));
    }

    public List<String> getDomainWhiteList() {
        return domainWhiteList;
    }

    /**
     * Converts the stored seconds to milliseconds, so the default 30 becomes 30000.
     */
    public long getDurationInMS() {
        return this.durationSeconds * 1000;
    }

    public int getFrequency() {
        return frequency;
    }

    public List<String> getPathBlackList() {
        return pathBlackList;
    }

    public boolean isEnable() {
        return enable;
    }
}
