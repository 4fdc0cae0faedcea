/*
 * Upgrades plain-http requests to https when their host passes a Horn-supplied blacklist and
 * whitelist, marks the upgraded request with a force2https header, and sends it on. After the
 * response returns, a random sample of these http-origin requests is reported as Force2HttpsEvent
 * with the original host, response code, compass region, city, and whether the upgrade happened.
 * https requests, and requests made while no config is available, skip both steps.
 */
package com.sankuai.sailor.infra.base.network.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ThreadLocalRandom;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.base.horn.HornConfigManager;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;
import com.sankuai.sailor.infra.provider.ProviderRegistry;

public final class Force2HttpsInterceptor implements Interceptor {
    /**
     * Loaded lazily and kept once non-null; while Horn returns null, the load is attempted again
     * on each http request.
     */
    public JSONObject config;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        final HttpUrl originUrl = request.url();
        if (originUrl.isHttps()) {
            return chain.proceed(request);
        }
        if (this.config == null) {
            this.config = HornConfigManager.Holder.INSTANCE.getForce2HttpsConfig();
        }
        if (this.config == null) {
            return chain.proceed(request);
        }
        final String host = originUrl.host();
        final String forcedStatus = "1";
        boolean force2Https = false;
        try {
            // getJSONArray throws when a key is missing, and the catch below then leaves
            // force2Https false, so a config without blackList never upgrades.
            JSONArray blackList = this.config.getJSONArray("blackList");
            // 命中黑名单的域名不强制 https
            boolean blocked = false;
            for (int i = 0; i < blackList.length(); i++) {
                // This is a substring test, not a suffix test: an entry "b.com" blocks both
                // "a.b.com" and "b.com.x".
                if (host.contains(blackList.getString(i))) {
                    blocked = true;
                    break;
                }
            }
            if (!blocked) {
                JSONArray whiteList = this.config.getJSONArray("whiteList");
                for (int i = 0; i < whiteList.length(); i++) {
                    // A "*" wildcard counts only as the first entry. Elsewhere it is just a
                    // substring test, which fails for any host without a literal "*".
                    if (i == 0 && "*".equals(whiteList.getString(i))) {
                        force2Https = true;
                    } else {
                        // Each entry overwrites the flag, but the loop stops on the first true, so
                        // any single match is enough.
                        force2Https = host.contains(whiteList.getString(i));
                    }
                    if (force2Https) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("isForce2Https error", e);
        }
        if (force2Https) {
            final HttpUrl.Builder urlBuilder = originUrl.newBuilder();
            urlBuilder.scheme("https");
            final Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("force2https", forcedStatus);
            requestBuilder.url(urlBuilder.build());
            request = requestBuilder.build();
        }
        final Response response = chain.proceed(request);
        // Taken from originUrl, so the report shows the host as requested, which is unchanged
        // because only the scheme was rewritten.
        final String originHost = originUrl.host();
        final int code = response.code();
        boolean hitSample = false;
        try {
            // Draws 0..9999 and compares it to rate × 10000. The default 0.0001 gives a threshold
            // of 1, so only draw 0 passes, 1 in 10000.
            if (ThreadLocalRandom.current().nextInt(10000) < this.config.optDouble("sampleRate", 0.0001) * 10000.0) {
                hitSample = true;
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable("hitSample error", e);
        }
        if (!hitSample) {
            return response;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("host", originHost);
        map.put("code", String.valueOf(code));
        String region = "None";
        String cityId;
        // getCompassInfo is called again for each field, so the region and city may come from
        // different snapshots if the info changes in between.
        if (CompassUtil.getCompassInfo() != null) {
            region = CompassUtil.getCompassInfo().getRegion();
            cityId = CompassUtil.getCompassInfo().getCityId();
        } else {
            cityId = "None";
        }
        map.put("region", region);
        map.put("cityId", cityId);
        // "1" when the scheme was upgraded, "0" when the request went out as http.
        map.put("status", force2Https ? forcedStatus : "0");
        ProviderRegistry.getInstance().getMonitorReporter().reportTags("Force2HttpsEvent", map);
        return response;
    }
}
