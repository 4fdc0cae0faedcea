/*
 * Rewrites request hosts per region using a rule table from Horn config. The first request loads
 * the config and parses it into hostRules, which map a region_host key to a compass key. Each
 * request then looks up its key for the current compass region, resolves a replacement host
 * through CompassUtil (cached in replacedHostCache), swaps it into the URL, and tags the request
 * with its original host. Unmatched requests, and those whose replacement resolves empty, pass
 * through unchanged, and a sampled share of replaced responses is reported as ReplaceHostEvent.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReplaceHostInterceptor implements Interceptor {
    /**
     * Set once under the class lock in intercept. While Horn returns null, loading and parsing are
     * attempted again on later requests.
     */
    public volatile static JSONObject ruleConfig;
    // 是否开启替换功能
    public static volatile boolean enabled;
     // 请求替换域名规则列表
    public static final ConcurrentHashMap<String, String> hostRules = new ConcurrentHashMap<>();
    // 请求重新命名的域名缓存
    public static final ConcurrentHashMap<String, String> replacedHostCache = new ConcurrentHashMap<>();
    // 采样率
    public static double sampleRate = 0.0001;

    /**
     * Example: region "SA" and host "a.b.com" give "SA_a.b.com". A null region is concatenated as
     * "null_a.b.com", which matches no rule unless a rule region is literally "null".
     */
    public static String joinKey(String region, String host) {
        return region + '_' + host;
    }

    /**
     * Builds the cross product of each rule's hosts and regions. A rule with 2 hosts and 3 regions
     * adds 6 keys, all mapping to its compassKey. Entries are added without clearing the map, and
     * a later rule overwrites an earlier one on the same key. An exception stops parsing and keeps
     * whatever was added before it.
     */
    public static void parseRuleList() {
        try {
            if (ruleConfig == null) return;
            enabled = ruleConfig.optBoolean("enable", false);
            sampleRate = ruleConfig.optDouble("sampleRate", 0.0001);
            JSONArray matchRuleList = ruleConfig.optJSONArray("matchRuleList");
            if (matchRuleList == null) return;
            for (int i = 0; i < matchRuleList.length(); i++) {
                JSONObject ruleObj = matchRuleList.getJSONObject(i);
                String compassKey = ruleObj.optString("compassKey");
                JSONArray supportRegion = ruleObj.optJSONArray("supportRegion");
                JSONArray matchHost = ruleObj.optJSONArray("matchHost");
                // A rule lacking either array contributes nothing, and the remaining rules are
                // still read.
                if (supportRegion == null || matchHost == null) continue;
                for (int j = 0; j < matchHost.length(); j++) {
                    for (int k = 0; k < supportRegion.length(); k++) {
                        String matchHostVal = matchHost.optString(j);
                        String region = supportRegion.optString(k);
                        String key = joinKey(region, matchHostVal);
                        hostRules.put(key, compassKey);
                    }
                }
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("parseRuleList error", e);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String originUrl = request.url().toString();
        Uri uri = Uri.parse(originUrl);
        String hostname = uri.getHost();
        // Double-checked so that only one thread loads and parses the config; the volatile field
        // makes the result visible to other threads.
        if (ruleConfig == null) {
            synchronized (ReplaceHostInterceptor.class) {
                if (ruleConfig == null) {
                    ruleConfig = HornConfigManager.Holder.INSTANCE.getHostReplaceConfig();
                    parseRuleList();
                }
            }
        }
        String currentRegion = null;
        if (CompassUtil.getCompassInfo() != null) {
            currentRegion = CompassUtil.getCompassInfo().getRegion();
        }
        // Config is checked before the host because a request without a host cannot form a key.
        if (ruleConfig == null || TextUtils.isEmpty(hostname)) {
            return chain.proceed(request);
        }
        boolean matchReplace = false;
        if (enabled && !hostRules.isEmpty()) {
            String hostKey = joinKey(currentRegion, hostname);
            if (hostRules.containsKey(hostKey)) {
                matchReplace = true;
            }
        }
        if (!matchReplace) {
            return chain.proceed(request);
        }
        // 命中域名替换
        String hostKey = joinKey(currentRegion, hostname);
        // Only non-empty results are cached, so a key whose lookup resolves empty is resolved
        // again on every request.
        String newHost = replacedHostCache.get(hostKey);
        if (TextUtils.isEmpty(newHost)) {
            newHost = CompassUtil.getPlatformHost(hostRules.get(hostKey), hostname);
            if (!TextUtils.isEmpty(newHost)) {
                replacedHostCache.put(hostKey, newHost);
            }
        }
        if (TextUtils.isEmpty(newHost)) {
            return chain.proceed(request);
        }
        // Only the first occurrence, the URL's host, is swapped; the path and query keep theirs.
        String newUrl = originUrl.replaceFirst(Pattern.quote(hostname), Matcher.quoteReplacement(newHost));
        Request replaceHostRequest = request.newBuilder()
                .url(newUrl)
                .addHeader("originHost", hostname)
                .build();
        Response response = chain.proceed(replaceHostRequest);
        // 域名替换埋点
        int code = response.code();
        boolean hitSample = false;
        try {
            // Same sampling arithmetic as Force2HttpsInterceptor: the default 0.0001 lets only
            // draw 0 pass.
            hitSample = ThreadLocalRandom.current().nextInt(10000) < sampleRate * 10000.0;
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("hitSample error", e);
            // A failure while sampling returns the response unreported rather than propagating.
            return response;
        }
        if (!hitSample) {
            return response;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("originHost", hostname);
        map.put("newHost", newHost);
        map.put("networkCode", String.valueOf(code));
        // currentRegion may be null here; HashMap accepts null values.
        map.put("region", currentRegion);
        map.put("originUrl", originUrl);
        map.put("newUrl", newUrl);
        ProviderRegistry.getInstance().getMonitorReporter().reportTags("ReplaceHostEvent", map);
        return response;
    }
}
