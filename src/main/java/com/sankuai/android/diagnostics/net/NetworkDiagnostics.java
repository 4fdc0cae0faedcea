/*
 * Scores a device's network one named check at a time. check(context, item) runs status, ip, dns,
 * ping, traceroute or request, logs details under that item's key, and returns the score paired
 * with a null message, or null for an unknown item. The host and URL lists come from
 * DiagnosticUrls when an instance is built and are held in static fields, which PingTask reads by
 * index. Ping and traceroute submit one task per host to the instance executor and block the
 * calling thread on a CountDownLatch until every task has counted down.
 */
package com.sankuai.android.diagnostics.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import com.sankuai.android.diagnostics.DiagnosticUrls;
import com.sankuai.android.diagnostics.NetDiagnostics;
import com.sankuai.android.diagnostics.NetEnvDiagnostic;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.waimai.alita.platform.debug.DefaultSafetyNaviObserver;

public final class NetworkDiagnostics extends NetEnvDiagnostic {

    public static String[] hosts = new String[0];
    public static String[] urls = new String[0];
    /**
     * One executor per instance; ping and traceroute submit their tasks here and then wait for
     * them.
     */
    public final ExecutorService executor = JarvisExecutors.createExecutor("diagnostics-net");

    public NetworkDiagnostics() {
        // Overwrites the statics shared by all instances; PingTask reads hosts by index while it
        // runs, so replacing the array during a ping changes which host a task uses.
        hosts = DiagnosticUrls.INSTANCE.getHosts();
        urls = DiagnosticUrls.INSTANCE.getImageUrls();
        // When the flag is on, the labels are plain keys; otherwise they are localized display
        // names. The numeric arguments are the same in both branches.
        if (DefaultSafetyNaviObserver.enabled) {
            putDescription("status", "status", 3);
            putDescription("ip", "ip", 1);
            putDescription("dns", "dns", 2);
            putDescription("traceroute", "traceroute", 1);
            putDescription("request", "request", 3);
            putDescription("ping", "ping", 2);
        } else {
            putDescription("status", "网络状态", 3);
            putDescription("ip", "域名解析", 1);
            putDescription("dns", "域名服务", 2);
            putDescription("traceroute", "路由状态", 1);
            putDescription("request", "服务状态", 3);
            putDescription("ping", "网络联通", 2);
        }
        putUrlHint("网址");
    }

    @Override
    public Pair<Short, String> check(Context context, String item) throws InterruptedException {

        Pair<Short, String> result = null;
        switch (item) {
            case "status":
                // Stays 0 when permission is -1 or no network type is found. Otherwise it is 100
                // without an http.proxyHost system property and 80 with one, minus 20 when the VPN
                // state is "on", so a proxy plus a VPN gives 60.
                short scoreStatus = 0;
                int permission = Item.checkPermission(context);
                log("status", "permission: %d", permission);
                if (permission != -1) {
                    String[] connectionType = Item.getNetworkType(context);
                    if (connectionType == null) {
                        log("status", "net type: none");
                    } else {
                        log("status", "net type: %s-%s", connectionType[0], connectionType[1]);
                        log("status", "net type name: %s-%s", connectionType[2], connectionType[3]);
                        String proxyHost = System.getProperty("http.proxyHost");
                        String proxyPort = System.getProperty("http.proxyPort");
                        if (TextUtils.isEmpty(proxyHost)) {
                            scoreStatus = 100;
                        } else {
                            scoreStatus = 80;
                        }
                        log("status", "proxy: %s:%s", proxyHost, proxyPort);
                        String vpn = Item.getVpnState(context);
                        if ("on".equals(vpn)) {
                            scoreStatus -= 20;
                        }
                        log("status", "vpn: %s", vpn);
                    }
                }
                result = Pair.create(scoreStatus, null);
                break;
            case "ip":
                // Starts at 60 and loses 5 for each host whose resolved address is empty, so 4
                // hosts with one failure score 55.
                short scoreIp = 60;
                for (String host : hosts) {
                    String ip = com.facebook.react.common.g.resolveHost(host);
                    log("ip", "%s: %s", host, ip);
                    if (TextUtils.isEmpty(ip)) {
                        scoreIp -= 5;
                    }
                }
                result = Pair.create(scoreIp, null);
                break;
            case "dns":
                // Starts at 60, loses 5 when no local DNS server is found, and loses 5 more when
                // the public check returns null or reports an invalid setting, so the score is 50,
                // 55 or 60.
                short scoreDns = 60;
                String ip = com.facebook.react.common.g.localIpv4Address();
                log("dns", "localIP: %s", ip);
                List<String> dns = NetworkDns.localDnsServers(context);
                if (dns.isEmpty()) {
                    log("dns", "localDNS: check error");
                    scoreDns -= 5;
                } else {
                    log("dns", "localDNS: %s", dns);
                }
                Pair<Pair<String, String>, Boolean> ipAndDns = NetworkDns.checkPublicIp();
                if (ipAndDns != null) {
                    if (!ipAndDns.second) {
                        scoreDns -= 5;
                    }
                    log("dns", "public IP: %s DNS: %s valid: %b", ipAndDns.first.first, ipAndDns.first.second, ipAndDns.second);
                } else {
                    scoreDns -= 5;
                    log("dns", "DNS check error");
                }
                result = Pair.create(scoreDns, null);
                break;
            case "ping":
                short scorePing = 100;
                // Each host can cost 80 / hosts.length points, rounded down: with 3 hosts a
                // failure costs 26, so all three failing leaves 22.
                short maxItem = (short) (80 / hosts.length);
                boolean[] hostFailed = new boolean[hosts.length];
                // Each PingTask writes only its own slot and counts down once, so await() returns
                // after every host has reported.
                CountDownLatch latch = new CountDownLatch(hosts.length);
                for (int i = 0; i < hosts.length; i++) {
                    executor.submit(new PingTask(this, i, hostFailed, latch));
                }
                // Blocks this thread until the ping tasks finish; an interrupt here propagates out
                // of check().
                latch.await();
                for (boolean failed : hostFailed) {
                    if (failed) scorePing -= maxItem;
                }
                result = Pair.create(scorePing, null);
                break;
            case "traceroute":
                // The score is the lowest task score, capped at 60. Tasks give 60 on success, 50
                // when interrupted and 20 on failure, so one failed host makes the whole score 20.
                short scoreTraceroute = 60;
                List<String> traceroute = NetDiagnostics.getInstance().getTraceRouteUrls();
                // With no trace targets configured, the check scores 50 without running anything.
                if (traceroute == null || traceroute.isEmpty()) {
                    result = Pair.create((short) 50, null);
                    break;
                }
                ArrayList<String> tempHosts = new ArrayList<>();
                for (int i = 0; i < traceroute.size(); i++) {
                    String traceUrl = traceroute.get(i);
                    String host;
                    if (TextUtils.isEmpty(traceUrl)) {
                        host = null;
                    } else {
                        if (!traceUrl.contains("://")) {
                            traceUrl = "https://" + traceUrl;
                        }
                        host = Uri.parse(traceUrl).getHost();
                    }
                    if (!TextUtils.isEmpty(host)) {
                        tempHosts.add(host);
                    }
                }
                // When no entry yielded a host, the score is 50, as for an empty list.
                if (tempHosts.isEmpty()) {
                    result = Pair.create((short) 50, null);
                    break;
                }

                int size = tempHosts.size();
                short[] results = new short[size];
                CountDownLatch latch2 = new CountDownLatch(size);
                for (int i = 0; i < size; i++) {
                    String host = tempHosts.get(i);
                    executor.submit(new TraceRouteTask(this, host, results, i, latch2));
                }
                latch2.await();
                for (short res : results) {
                    if (scoreTraceroute > res) scoreTraceroute = res;
                }
                result = Pair.create(scoreTraceroute, null);
                break;
            case "request":
                short scoreRequest = 100;
                // Each default URL can cost 50 / urls.length points, rounded down: with 4 URLs a
                // failure costs 12, so two failures leave 76.
                short maxRequest = (short) (50 / urls.length);
                for (String url : urls) {
                    if (!requestUrl(url, false)) {
                        scoreRequest -= maxRequest;
                    }
                }
                // An optional url argument is fetched with its body logged; if that fetch fails,
                // the score drops straight to 20 whatever the default URLs scored.
                String mUrl = getArgs().get("url");
                if (!TextUtils.isEmpty(mUrl)) {
                    if (!mUrl.contains("://")) {
                        mUrl = "https://" + mUrl;
                    }
                    if (!(requestUrl(mUrl, true))) {
                        scoreRequest = 20;
                    }
                }
                result = Pair.create(scoreRequest, null);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * With at least two output lines, logs the last two as the packet and round-trip summaries;
     * with one, logs it as an error. Either way it returns the parsed ping result.
     */
    public static NetCommands.PingResult pingHost(NetworkDiagnostics env, String host) throws InterruptedException {
        List<String> result = NetCommands.ping(host);
        int len = result.size();
        if (len >= 2) {
            env.log("ping", "%s: packets: %s rtt: %s", host, result.get(len - 2), result.get(len - 1));
        } else if (len > 0) {
            env.log("ping", "%s: error: %s", host, result.get(len - 1));
        } else {
            env.log("ping", "%s: error", host);
        }

        return NetCommands.parsePingResult(result);
    }

    /**
     * Fetches url once through HttpProbe, then logs the status code, the stack trace and the
     * headers, plus the body when withContent is set. It reports success only when there was no
     * error and the status was 200.
     */
    public boolean requestUrl(String url, boolean withContent) {
        HttpProbe.HttpResult httpResult = HttpProbe.fetch(url);
        String error = httpResult.error != null ? Log.getStackTraceString(httpResult.error) : "";

        StringBuilder headers = new StringBuilder();
        // Each header entry is written as "<name,[values]" with no separator between entries;
        // HttpURLConnection files the status line under a null name.
        for (Map.Entry<String, List<String>> entry : ((Set<Map.Entry<String, List<String>>>) httpResult.headers.entrySet())) {
            headers.append("<").append(entry.getKey()).append(",").append(entry.getValue());
        }

        if (withContent) {
            log("request", "%s: code:%d error:%s headers:%s content: %s", url, httpResult.statusCode, error, headers, httpResult.body);
        } else {
            log("request", "%s: code:%d error:%s headers:%s", url, httpResult.statusCode, error, headers);
        }

        return httpResult.error == null && httpResult.statusCode == HttpURLConnection.HTTP_OK;
    }

}
