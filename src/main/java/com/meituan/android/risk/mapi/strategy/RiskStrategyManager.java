/*
 * Decides whether risk handling applies, from a JSON configuration it fetches from MTGuard and
 * caches. refreshConfig reparses only when the fetched string changes, and parseConfig turns it
 * into a RiskConfigInfo. isRiskEnabled reports the mapi switch, and isRiskDomainUrl filters URLs
 * against the host and URL lists. refreshConfig and isRiskDomainUrl both synchronize on the
 * instance, so a URL check never sees the config replaced partway through.
 */
package com.meituan.android.risk.mapi.strategy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.model.p;
import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mapi.bean.RiskConfigInfo;
import com.meituan.android.risk.mapi.monitor.log.RiskLogger;

public final class RiskStrategyManager {
    /**
     * This lock guards only creation of the singleton; the instance methods lock on the manager
     * itself.
     */
    public static final Object lock = new Object();
    public RiskConfigInfo config;
    /**
     * The raw string behind config, kept to detect changes; null before any parse and empty after
     * an empty fetch.
     */
    public String configJson;
    public static RiskStrategyManager instance = null;

    public RiskStrategyManager() {
        this.configJson = null;
        this.config = null;
    }

    public static RiskStrategyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    public final boolean isRiskEnabled(Context context) {
        if (context == null) {
            // A null context is replaced by the value from p.appContext() before giving up.
            context = p.appContext();
            if (context == null) {
                return true;
            }
        }
        // Every call fetches again, so a cleared or changed configuration takes effect at the next
        // check.
        refreshConfig(context);
        RiskConfigInfo riskConfigInfo = this.config;
        // With no context, no config or no switch block, the result defaults to enabled; only a
        // present switch can turn it off.
        if (riskConfigInfo == null || riskConfigInfo.available == null) {
            return true;
        }
        return riskConfigInfo.available.mapi;
    }

    // A URL qualifies when its host ends with a whitelisted suffix and neither its host nor its prefix is blacklisted.
    public final synchronized boolean isRiskDomainUrl(String url) {
        if (this.config == null) {
            return false;
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
                RiskLogger.logWarning("RiskStrategyManager", "parse url error " + e.getMessage());
            }
            if (uri == null) {
                return false;
            }
            // A URL with no host leaves host null; endsWith then throws, and the catch below logs
            // and returns false.
            String host = uri.getHost();
            try {
                boolean inWhiteHost = false;
                // This is a suffix match against every entry; a null or empty white_host list
                // rejects every URL.
                if (this.config.white_host != null && this.config.white_host.size() > 0) {
                    for (int i = 0; i < this.config.white_host.size(); i++) {
                        if (host.endsWith(this.config.white_host.get(i))) {
                            inWhiteHost = true;
                        }
                    }
                }
                if (!inWhiteHost) {
                    return false;
                }
                boolean inBlackHost = false;
                if (this.config.black_host != null && this.config.black_host.size() > 0) {
                    for (int i = 0; i < this.config.black_host.size(); i++) {
                        // Blacklisted hosts need an exact, case-sensitive match, unlike the suffix
                        // test above.
                        if (host.equals(this.config.black_host.get(i))) {
                            inBlackHost = true;
                        }
                    }
                }
                if (inBlackHost) {
                    return false;
                }
                // This is a prefix test on the whole URL string: with entries A and B, a URL
                // starting with either is rejected, and a null or empty list lets it through.
                if (this.config.black_url != null) {
                    if (this.config.black_url.size() > 0) {
                        boolean inBlackUrl = false;
                        for (int i = 0; i < this.config.black_url.size(); i++) {
                            if (url.startsWith(this.config.black_url.get(i))) {
                                inBlackUrl = true;
                            }
                        }
                        return !inBlackUrl;
                    }
                }
                return true;
            } catch (Exception e2) {
                RiskLogger.logWarning("RiskStrategyManager", "parse isRiskDomainUrl error " + e2.getMessage());
                return false;
            }
        }
    }

    /**
     * Returns false only when Gson throws; the previous config and configJson then stay, so the
     * next refresh with the same string parses again.
     */
    public final boolean parseConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            // Clearing config makes isRiskEnabled default to true and isRiskDomainUrl return
            // false.
            this.config = null;
            this.configJson = "";
        } else {
            try {
                this.config = new Gson().fromJson(json, RiskConfigInfo.class);
                this.configJson = json;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public final synchronized void refreshConfig(Context context) {
        String riskConfig = MTGuard.getRiskConfig();
        if (TextUtils.isEmpty(riskConfig)) {
            // Example: an empty fetch while a config is held clears it, and an empty fetch with
            // nothing held does nothing. A non-empty fetch is parsed when nothing is held or when
            // it differs from the held string ignoring case.
            if (!TextUtils.isEmpty(this.configJson)) {
                parseConfig(riskConfig);
            }
        } else if (TextUtils.isEmpty(this.configJson)) {
            parseConfig(riskConfig);
        } else if (!this.configJson.equalsIgnoreCase(riskConfig)) {
            parseConfig(riskConfig);
        }
    }
}
