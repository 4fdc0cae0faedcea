/*
 * Applies a network tunnel described by an event and drives the auto router with it. sendEvent
 * records the tunnel type and JSON value and parses out CIP IPs or an HTTP domain;
 * startReincarnationRouter loads the configs to rotate through; updateTunnel sets the tunnel mode
 * from the current config and restarts AutoRouter with the given URLs and interval. While the
 * router runs, RouteCallback calls sendEvent with the next rotation entry, and the new type and
 * value stay in config until updateTunnel applies them. All state lives in the static config.
 */
package com.sankuai.sailor.infra.bml;

import android.provider.Settings;
import android.util.Pair;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.NetworkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BmlManager {
    public static final BmlConfig config;
    public static final BmlManager instance;
    public static final AtomicBoolean started;

    static {
        // config must exist before the callback is installed, because RouteCallback reads
        // BmlManager.config on each round.
        config = new BmlConfig();
        instance = new BmlManager();
        AutoRouter.setCallback(new RouteCallback());
        started = new AtomicBoolean(false);
    }

    public static void clearConfig() {
        SailorUtils.logWarnWithTagCopy("BMLManager", "clear config");
        config.reset();
    }

    public static BmlManager getInstance() {
        return instance;
    }

    public static void sendEvent(String eventKey, String eventValue, String pageName, String pageSource) {
        // Fields are assigned before parsing, so they hold the new values even when eventValue is
        // not valid JSON and the catch only logs.
        config.type = eventKey;
        config.value = eventValue;
        config.pageName = pageName;
        config.pageSource = pageSource;
        SailorUtils.logWarnWithTagCopy("BMLManager", "sendEvent: " + eventKey + ", eventValue:" + eventValue);
        try {
            JSONObject jsonObject = new JSONObject(eventValue);
            if (config.isCip()) {
                JSONArray ipList = jsonObject.optJSONArray("ipList");
                // An empty or missing ipList leaves the previous cipIps in place.
                if (ipList != null && ipList.length() != 0) {
                    ArrayList cipIps = config.cipIps;
                    cipIps.clear();
                    for (int i = 0; i < ipList.length(); ++i) {
                        cipIps.add(ipList.optString(i));
                    }
                    // A CIP event with IPs ends here and never reaches the HTTP branch.
                    return;
                }
            }
            if (config.isHttp()) {
                // optString yields an empty string when the domain key is absent.
                config.httpDomain = jsonObject.optString("domain");
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("BMLManager", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("sendEvent error: ")), e);
        }
    }

    /**
     * Loads the rotation: CIP entries from shark_access_point come first, then HTTP entries from
     * http_domain, each kept as its object's JSON text. A non-positive repeatEvery returns with
     * nothing changed, and eventCount and routerIndex are not reset.
     */
    public static void startReincarnationRouter(int repeatEvery, String configArray) {
        SailorUtils.logWarnWithTagCopy("BMLManager", "startReincarnationRouter:" + repeatEvery + ", configArray:" + configArray);
        if (repeatEvery <= 0) return;
        config.repeatEvery = repeatEvery;
        ArrayList urlList = config.routeEntries;
        // Cleared before parsing. If http_domain is missing, getJSONArray throws after the CIP
        // entries are added, so they remain without HTTP ones. If shark_access_point is missing,
        // the list stays empty.
        urlList.clear();
        try {
            JSONObject jsonObject = new JSONObject(configArray);
            JSONArray shark_access_point = jsonObject.getJSONArray("shark_access_point");
            for (int i = 0; i < shark_access_point.length(); i++) {
                JSONObject cipConfig = shark_access_point.getJSONObject(i);
                Pair pair = new Pair<>("CIP", cipConfig.toString());
                urlList.add(pair);
            }
            JSONArray http_domain = jsonObject.getJSONArray("http_domain");
            for (int i = 0; i < http_domain.length(); i++) {
                JSONObject httpConfig = http_domain.getJSONObject(i);
                Pair pair = new Pair<>("HTTP", httpConfig.toString());
                urlList.add(pair);
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedTagged("BMLManager", ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("startReincarnationRouter: error:")));
        }

    }
    public static void stopAutoRouter() {
        SailorUtils.logWarnFormattedDefault("stopAutoRouter");
        AutoRouter.stop();
        started.set(false);
    }

    /**
     * Applies the tunnel from config, then restarts the router on urlList with intervalSeconds
     * between links. started becomes true only when a tunnel mode was set: CIP with at least one
     * IP gives mode 2, and HTTP gives mode 3. Otherwise the router still restarts, but started is
     * false.
     */
    public void updateTunnel(int intervalSeconds, List<String> urlList) {
        Settings.canDrawOverlays(PushLogger.getContext());
        config.intervalSeconds = intervalSeconds;
        config.extraList.clear();
        config.extraList.addAll(urlList);
        boolean res = false;
        // Locks on the singleton so concurrent updates set the tunnel mode and IPs as one step.
        synchronized (this) {
            if (config.isConfigured()) {
                String tunnelValue;
                if (config.isCip() && !config.cipIps.isEmpty()) {
                    ArrayList<String> ips = config.cipIps;
                    NetworkConfig.setTunnelMode(2);
                    // cipIps is non-empty here, so get(0) is safe.
                    String ip = ips.get(0);
                    tunnelValue = ip;
                    SailorUtils.logWarnWithTagCopy("BMLManager", "updateTunnel cip ip: " + tunnelValue + ", size: " + ips.size());
                    NetworkConfig.setCipIps(ips);
                    NetworkConfig.refreshTunnel();
                    res = true;
                } else if (config.isHttp()) {
                    String url = config.httpDomain;
                    NetworkConfig.setTunnelMode(3);
                    SailorUtils.logWarnWithTagCopy("BMLManager", "updateTunnel http domain: "+ url);
                    res = true;
                }
            }
        }
        started.set(res);
        // Stop and resetIndex come first, so the old loop's queued ticks are dropped and the new
        // list starts from its first URL.
        AutoRouter.stop();
        AutoRouter.resetIndex();
        // Converts seconds to milliseconds: 30 becomes 30000.
        AutoRouter.setIntervalMs(config.intervalSeconds * 1000);
        AutoRouter.setUrls(config.extraList);
        AutoRouter.start();
        SailorUtils.logWarnFormattedDefault("startAutoRouter, stat:" + started.get());

    }
}
