/*
 * Resolves and uploads the IP addresses of a request's host, but only for hosts found in a fixed
 * list derived from ServerUrls. Each host is reported at most once per 30 seconds, using a shared
 * map of last report times. Resolution runs on a dedicated executor so callers never block on DNS,
 * and the addresses found are sent through the CatReporter singleton.
 */
package com.sankuai.sailor.infra.base.network.cat;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.sailor.infra.base.config.ServerUrls;
import com.sankuai.sailor.infra.commons.utils.CompassUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public final class DnsReporter {
    //以host为key记录上次上报时间
    public static final ConcurrentHashMap<String, Long> lastReportTimes = new ConcurrentHashMap<>();
    /**
     * Unbounded executor, so every accepted report gets a task.
     */
    public static final ExecutorService dnsExecutor = JarvisExecutors.createUnboundedExecutor("Sailor-DNS");

    /**
     * Callable from any thread; returns at once, without reporting, for an empty url, a url
     * without a host or a host not in the list.
     */
    public static void reportDns(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return;
        }

        //以下列表中没有的不做上报
        List<String> dnsCheckHosts = Arrays.asList(
                CompassUtil.getPlatformHost(ServerUrls.customerProductUrl.first, ServerUrls.customerProductUrl.second),
                CompassUtil.getPlatformHost(ServerUrls.i18nInfraHost.first, ServerUrls.i18nInfraHost.second),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.venusDownloadImgUrl.first, ServerUrls.venusDownloadImgUrl.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.bakPicUrl.first, ServerUrls.bakPicUrl.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.mssTestVip.first, ServerUrls.mssTestVip.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.p0Host.first, ServerUrls.p0Host.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.p1Host.first, ServerUrls.p1Host.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.mssTestCorp.first, ServerUrls.mssTestCorp.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.imgHost.first, ServerUrls.imgHost.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.s3PlusUrl.first, ServerUrls.s3PlusUrl.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.s3PlusVipUrl.first, ServerUrls.s3PlusVipUrl.second)),
                CompassUtil.extractHost(CompassUtil.getPlatformHost(ServerUrls.fileHost.first, ServerUrls.fileHost.second))
        );

        // The list is rebuilt on every call, so changes to ServerUrls take effect at once.
        for (String ele : dnsCheckHosts) {
            // A null entry is skipped instead of failing the contains check.
            if (ele == null) {
                continue;
            }
            // Substring match: host a.com matches an entry such as cdn.a.com, and the first two
            // entries, which are not passed through extractHost, can still match as longer
            // strings.
            if (ele.contains(host.trim())) {
                // Locking makes the read and the update of the last report time one step, so two
                // threads with the same host cannot both pass the window.
                synchronized (DnsReporter.class) {
                    long currentTime = System.currentTimeMillis();
                    Long lastTime = lastReportTimes.get(host);
                    // With a last report at 10000 ms, a call at 35000 ms (gap 25000) returns here,
                    // while a call at 40001 ms (gap 30001) records the new time and goes on.
                    if (lastTime == null || currentTime - lastTime > 30000) {
                        lastReportTimes.put(host, currentTime);
                    } else {
                        // 在限制时间内，不再上报
                        return;
                    }
                }

                //解析ip
                dnsExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<String> ipsList = new ArrayList<>();
                        if (!TextUtils.isEmpty(host)) {
                            try {
                                // Can block on network lookup, which is why this runs on the
                                // executor instead of the caller's thread.
                                InetAddress[] inetAddressArray = InetAddress.getAllByName(host);
                                for (InetAddress inetAddress : inetAddressArray) {
                                    String ip = inetAddress.getHostAddress();
                                    if (!TextUtils.isEmpty(ip)) {
                                        ipsList.add(ip);
                                    }
                                }
                                TextUtils.join(",", ipsList);

                            } catch (Exception e) {
                                // A lookup failure is only logged, so nothing is uploaded unless
                                // an address was collected.
                                Logan.w("get ip failed" + e.toString(), 3);
                            }
                        }
                        if (ipsList.size() > 0) {
                            // Uploads with the full original url, not the host alone, and only
                            // when at least one address was found.
                            CatReporter.getInstance().uploadDNS(url, ipsList);
                        }
                    }
                });
                // Stops after the first matching entry, so each call submits at most one
                // resolution.
                break;
            }
        }
    }
}
