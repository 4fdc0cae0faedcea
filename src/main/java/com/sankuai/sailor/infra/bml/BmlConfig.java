/*
 * Holds the mutable state shared by BmlManager and RouteCallback: the active tunnel type with its
 * JSON value, the parsed CIP IPs or HTTP domain, the URLs the auto router cycles through, and the
 * channel configs rotated every repeatEvery rounds.
 */
package com.sankuai.sailor.infra.bml;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BmlConfig {
    public final List<String> allowedDomains = Arrays.asList("fooddelivery.app.example", "fooddelivery-eu.app.example");
    /**
     * 间隔重启周期 单位：秒
     */
    public int intervalSeconds;
    public String type;
    public String value;
    public String pageName;
    public String pageSource;
    public String httpDomain;
    /**
     * 每完成多少轮路由后切换一次通道配置
     */
    public int repeatEvery;
    /**
     * 已完成的路由轮数
     */
    public int eventCount;
    /**
     * 当前通道配置索引
     */
    public int routerIndex;

    /**
     * 间隔重启使用的URL合集
     */
    public final ArrayList extraList;
    /**
     * 轮换使用的通道配置（类型，配置JSON）
     */
    public final ArrayList<Pair<String, String>> routeEntries;
    /**
     * 可使用的cip-ip list
     */
    public final ArrayList<String> cipIps;

    public BmlConfig() {
        // -1 disables rotation, since RouteCallback switches only when repeatEvery is positive.
        this.repeatEvery = -1;
        this.eventCount = 0;
        this.routerIndex = 0;
        this.extraList = new ArrayList();
        this.routeEntries = new ArrayList();
        this.cipIps = new ArrayList();
    }

    public boolean isCip() {
        return "CIP".equals(this.type);
    }

    public boolean isHttp() {
        return "HTTP".equals(this.type);
    }

    /**
     * True only when both type and value are non-empty, so updateTunnel never applies a fresh or
     * reset config.
     */
    public boolean isConfigured() {
        return !TextUtils.isEmpty(this.type) && !TextUtils.isEmpty(this.value);
    }

    /**
     * Returns fields to constructor defaults, except that type, value and the page strings become
     * empty rather than null. extraList is left as is; updateTunnel replaces it on each call.
     */
    public void reset() {
        this.intervalSeconds = 0;
        this.type = "";
        this.value = "";
        this.pageName = "";
        this.pageSource = "";
        this.httpDomain = "";
        this.repeatEvery = -1;
        this.eventCount = 0;
        this.routerIndex = 0;
        this.routeEntries.clear();
        this.cipIps.clear();
    }
}
