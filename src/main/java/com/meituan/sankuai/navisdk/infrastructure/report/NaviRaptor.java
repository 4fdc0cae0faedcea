/*
 * Singleton front for metric reporting. init builds a RaptorProxy and a base tag map, and pv4
 * calls pass network timings straight to that proxy. Every reportCustom overload funnels into one
 * method that checks a per-key upload limit, adds city tags, prefixes the key and hands everything
 * to the proxy. init must run with a non-null context first, since every report path uses the
 * proxy. Limit counters and the base tag map live as long as the singleton does.
 */
package com.meituan.sankuai.navisdk.infrastructure.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Keep;

import com.bumptech.glide.request.target.f;
import com.meituan.sankuai.navisdk.api.inside.NaviApiHolder;
import com.meituan.sankuai.navisdk.api.inside.adapter.NaviAdapter;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.StatisticLogFactory;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.RaptorProxy;
import com.meituan.sankuai.navisdk.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class NaviRaptor {

    private static final String TAG = "NaviRaptor";

    private final HashMap<String, String> packageNameTagHashMap = new HashMap<>();
    private int appId;
    private Context context;
    private RaptorProxy raptorProxy;
    InfoProvider infoProvider;
    public final static String CUSTOM_KEY = "mt_navi_";

    /**
     * Counts reports per key as passed in, before any prefix is added, and is guarded by
     * synchronized(this); nothing in this class ever resets it.
     */
    private final Map<String, Integer> localRaptorCount = new HashMap<>();

    private static final NaviRaptor instance = new NaviRaptor();

    private NaviRaptor() {

    }

    public static NaviRaptor getInstance() {
        return instance;
    }

    /**
     * Returns true once the key has used up its quota. A limit of -1 or below means unlimited and
     * counts nothing. Otherwise each allowed call bumps the count: with a limit of 2 the first two
     * calls pass (the count goes 0, 1, 2) and the third is blocked. A limit of 0 blocks every
     * report.
     */
    private boolean isLimitRaptor(String key) {
        //限制上报
        int raptorLimit =
                ((NaviAdapter) NaviApiHolder.getInstance()).getGlobalSettingsAdapter().getSubType().getUploadLimit(key);
        if (raptorLimit > -1) {
            // The read and the increment happen under one lock, so two concurrent reporters cannot
            // both take the last slot.
            synchronized (this) {
                int count = localRaptorCount.containsKey(key) ? localRaptorCount.get(key) : 0;
                if (count < raptorLimit) {
                    localRaptorCount.put(key, count+1);
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns a new empty map on every call.
     */
    public ArrayMap<String, String> getBizInfoTag() {

        ArrayMap<String, String> tagMap = new ArrayMap<>();

        return tagMap;
    }

    /**
     * 进程的基础信息，包括版本，名称，commit id
     *
     * @return {@link HashMap<String, String>}
     */
    public HashMap<String, String> getPackageNameTagHashMap() {
        // Hands out the shared map itself, so a caller that modifies it changes the tags sent with
        // every later custom report.
        return packageNameTagHashMap;
    }

    public void init(Context context, int appId, InfoProvider infoProvider) {
        if (context == null) {
            return;
        }
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;

        // Base tags are written once here and sent with every custom report; a repeated init
        // overwrites the same keys.
        packageNameTagHashMap.put("packageName", context.getPackageName());
        packageNameTagHashMap.put("gitCommit", "622822a");
        packageNameTagHashMap.put("naviVersion", "5.7.200.1.22-keeta");
        // Until this line runs, raptorProxy is null.
        raptorProxy = new RaptorProxy(appId, infoProvider.getUuid());
    }

    public void pv4(String url, int status, long responseTime) {
        // Uses the URL itself as the extra info.
        pv4(url, status, responseTime, "url: " + url);
    }

    public void reportCustom(String key) {
        reportCustom(key, (Map<String, String>) null, "");
    }

    /**
     * 基础信息之外再附加一个标签
     *
     * @return {@link HashMap<String, String>}
     */
    public HashMap<String, String> getPackageNameTagHashMap(String key, String value) {
        // Copies the base tags first, so the added entry never reaches the shared map.
        HashMap<String, String> hashMap = new HashMap<>(packageNameTagHashMap);
        hashMap.put(key, value);
        return hashMap;
    }

    public void reportCustom(String key, Map<String, String> tags, String extraInfo) {
        reportCustom(key, (List<Float>) null, tags, extraInfo);
    }

    public void reportCustom(String key, Float value) {
        reportCustom(key, value, null, "");
    }

    public void reportCustom(String key, Float value, Map<String, String> tags, String extraInfo) {
        // A NaN value stops here and is never sent to the proxy.
        if (Float.isNaN(value)) {
            String customMessage = "value is not a number";
            f.reportError("mt_navi_raptor_error", "value_error", customMessage);
            return;
        }
        // Wraps the single value in a one-element list for the list-based overload.
        List<Float> values = new ArrayList<>();
        values.add(value);
        reportCustom(key, values, tags, extraInfo);
    }

    public void pv4(String url, int status, long responseTime, String extraInfo) {
        // Throws if init has not created the proxy; unlike reportCustom, nothing here catches it.
        raptorProxy.pv4(url, status, responseTime, extraInfo);
    }

    public void pv4(String url, int status, long responseTime, int reqBytes, int rspBytes, String extraInfo) {
        raptorProxy.pv4(url, status, responseTime, reqBytes, rspBytes, extraInfo);
    }

    public void reportCustom(String key, List<Float> value, Map<String, String> tags, String extraInfo) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // The quota is checked on the key as given, so "foo" and "mt_navi_foo" are counted
            // separately even though both are sent as "mt_navi_foo".
            if (isLimitRaptor(key)) {
                return;
            }
            InfoProvider infoProvider = ((NaviAdapter) NaviApiHolder.getInstance()).getInfoProvider();
            if (infoProvider != null) {
                // A null tag map is replaced only when a provider exists; a map supplied by the
                // caller is modified in place with the city entries.
                if(tags == null){
                    tags = new HashMap<>();
                }
                tags.put("cityID", infoProvider.getCityId());
                tags.put("cityName", infoProvider.getLocateCity());
            }
            // Example: "route_fail" is sent as "mt_navi_route_fail", while a key that already
            // starts with the prefix is left alone.
            if (!key.startsWith(CUSTOM_KEY)) {
                key = CUSTOM_KEY + key;
            }
            // The uuid is null when no provider is available.
            raptorProxy.report(appId, key, value, tags, infoProvider == null ? null : infoProvider.getUuid(),
                    getPackageNameTagHashMap(), extraInfo);
        } catch (Exception e) {
            // Any failure, including a null proxy before init, is logged with the key, values and
            // tags and is never thrown to the caller.
            String msg = "reportCustom err key:" + key + " value:" + JsonUtils2.toJson(value) + " tags:" + JsonUtils2.toJson(tags) + " msg:" + e;
            StatisticLogFactory.create().error("mtnavi_" + TAG + msg);
            AppProxy.codeLogE(getClass(), NaviRaptor.TAG, msg);
        }
    }
}
