/*
 * Holds the risk configuration JSON from MTGuard.getRiskConfig and answers whether risk handling
 * is on for a scene and whether a URL falls under it. Both queries start from the cached
 * RiskConfigInfo. isRiskEnabled calls refreshConfig first, which reparses only when the JSON
 * string changes. isRiskDomainUrl reads the cache as it stands, so it returns false until some
 * refresh has loaded a config. The instance lock guards the cached pair riskConfig and
 * riskConfigJson.
 */
package com.meituan.android.risk.mtretrofit.strategy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.nvnetwork.SystemUtils2;
import com.google.gson.Gson;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.risk.mtretrofit.RiskScenes;
import com.meituan.android.risk.mtretrofit.bean.RiskConfigInfo;
import com.meituan.android.risk.mtretrofit.monitor.log.MtRetrofitLog;

public final class RiskStrategyManager {
    public static RiskStrategyManager instance = null;
    public String riskConfigJson;
    public RiskConfigInfo riskConfig;
    public static final Object lock = new Object();

    public RiskStrategyManager() {
        riskConfigJson = null;
        riskConfig = null;
    }

    /**
     * Lazily creates one shared instance under the static lock; the unlocked first check lets
     * later calls skip locking.
     */
    public final static RiskStrategyManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RiskStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null context falls back to the system context, and if that is also null, risk is treated
     * as enabled. With no config or no available block the answer is also true. Any scene other
     * than MT reads the mapi flag.
     */
    public final boolean isRiskEnabled(Context context, RiskScenes.RiskScene scene) {
        if (context == null) {
            context = SystemUtils2.getSystemContext();
            if (context == null) {
                return true;
            }
        }

        refreshConfig(context);
        RiskConfigInfo config;
        synchronized (this) {
            config = riskConfig;
        }
        if (config != null
                && config.available != null) {
            if (RiskScenes.RiskScene.MT == scene) {
                return config.available.mt;
            } else {
                // mapi
                return config.available.mapi;
            }
        } else {
            // default is enable risk
            return true;
        }
    }

    /**
     * 域名风控控制：命中白名单且不在黑名单中的 url 才需要拦截
     */
    public final synchronized boolean isRiskDomainUrl(final String url, String host) {
        if (riskConfig == null) {
            return false;
        }
        if(TextUtils.isEmpty(url)){
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            MtRetrofitLog.log("RiskStrategyManager","parse url error " + e.getMessage());
        }
        if(uri == null){
            return false;
        }
        String domain = uri.getHost();
        try {
            if(TextUtils.isEmpty(host)){
                host = domain;
            }
            //先检查白名单
            if((riskConfig.white_host != null) && (riskConfig.white_host.size() > 0)){
                boolean isMatchHost = false;
                for(int i=0;i <riskConfig.white_host.size();i++){
                    String whiteHost = riskConfig.white_host.get(i);
                    if(host.endsWith(whiteHost)){
                        isMatchHost = true;
                        break;
                    }
                }
                if(!isMatchHost){
                    return false;
                }

                //check black host
                if(riskConfig.black_host != null && riskConfig.black_host.size() > 0){
                    for(int i=0;i < riskConfig.black_host.size();i++){
                        String blackHost = riskConfig.black_host.get(i);
                        if(host.equals(blackHost)){
                            return false;
                        }
                    }
                }
                String path = host + uri.getPath();
                if(TextUtils.isEmpty(path)){
                    return false;
                }

                //check black url
                if(riskConfig.black_url != null && riskConfig.black_url.size() > 0){
                    for(int i=0;i < riskConfig.black_url.size();i++){
                        String blackUrl = riskConfig.black_url.get(i);
                        if(path.startsWith(blackUrl)){
                            return false;
                        }
                    }
                }
                return true;
            }else{
                return false;
            }
        }catch (Exception e){
            MtRetrofitLog.log("RiskStrategyManager","parse isRiskDomainUrl error " + e.getMessage());
        }
        // Reached only after an exception, for example from a null host when neither the argument
        // nor the URL supplies one.
        return false;
    }


    /**
     * Empty input clears the cache and stores an empty JSON string. A Gson failure returns false
     * and keeps the previous config. Called under the instance lock from refreshConfig.
     */
    public final boolean parseRiskConfig(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            riskConfig = null;
            riskConfigJson = "";
        } else {
            RiskConfigInfo tempObj;
            try {
                tempObj = new Gson().fromJson(configJson, RiskConfigInfo.class);
            } catch (Exception e) {
                return false;
            }
            riskConfig = tempObj;
            riskConfigJson = configJson;
        }
        return true;
    }

    /**
     * Reparses only when the latest JSON differs from the cached string, compared ignoring case.
     * An empty latest value with a cached one clears the cache through parseRiskConfig; when both
     * are empty the cache is left untouched.
     */
    public final synchronized void refreshConfig(Context context) {
        String latestConfig = MTGuard.getRiskConfig();
        if (TextUtils.isEmpty(latestConfig)) {
            if (TextUtils.isEmpty(riskConfigJson)) {
                // 全都没有值，直接返回即可，无需解析
                return;
            }
            if (!parseRiskConfig(latestConfig)) {
                return;
            }
        } else if (TextUtils.isEmpty(riskConfigJson)) {
            if (!parseRiskConfig(latestConfig)) {
                return;
            }
        } else {
            if (!riskConfigJson.equalsIgnoreCase(latestConfig)) {
                if (!parseRiskConfig(latestConfig)) {
                    return;
                }
            }
        }
    }
}
