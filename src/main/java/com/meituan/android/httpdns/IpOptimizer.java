/*
 * Chooses which resolved addresses of a domain get probed and starts the probes in the background.
 * optimizeIps checks four gates in order: the config switch, a per-domain failure cooldown held in
 * failureTimes, the optimizeHost check and a five-minute reuse window. It then reorders the new
 * record's lists so addresses already known come first and probes the first half of each list the
 * IP mode allows. Every probe task receives the same counter, probe list and ResultCallback.
 * getOptimizedIps later reads the record's stored optimized list, filtered by IP mode.
 */
package com.meituan.android.httpdns;

import com.facebook.react.uimanager.h0;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class IpOptimizer {
    /**
     * Maps a domain to a Long epoch-millis failure time; optimizeIps skips the domain while fewer
     * than optimizeFailKeepLocalTime seconds have passed since it.
     */
    public final ConcurrentHashMap failureTimes;
    /**
     * Overwritten from HttpDnsConfig at the start of every optimizeIps call, even when the new
     * value is null.
     */
    public HttpDnsConfig.Config2 config;
    public final DnsLogger logger;

    public IpOptimizer(DnsLogger dnsLogger) {
        this.failureTimes = new ConcurrentHashMap();
        this.logger = dnsLogger;
    }

    // Tries a TCP connection to port 80; a timeout of zero or less waits without limit.
    public static boolean isHostReachable(int timeout, String host) {
        Socket socket = null;
        boolean connected = false;
        try {
            try {
                socket = new Socket();
                // The InetSocketAddress constructor resolves the host name; an unresolved host
                // makes connect throw, and the method returns false.
                InetSocketAddress remoteAddr = new InetSocketAddress(host, 80);
                if (timeout <= 0) {
                    socket.connect(remoteAddr);
                } else {
                    socket.connect(remoteAddr, timeout);
                }
                connected = socket.isConnected();
                try {
                    socket.close();
                    return connected;
                } catch (Throwable closeError) {
                    return connected;
                }
            } catch (Throwable error) {
                h0.debugLog(error);
                if (socket == null) {
                    return false;
                }
                try {
                    socket.close();
                    return false;
                } catch (Throwable closeError) {
                    return false;
                }
            }
        } catch (Throwable logError) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Throwable closeError) {
                }
            }
            throw logError;
        }
    }

    // Moves the entries of the new list that also occur in the old one to its front;
    // returns whether the two lists share any entry.
    public final synchronized boolean mergeIpLists(List<String> oldIps, List<String> newIps) {
        if (oldIps != null && newIps != null) {
            // Example: old [A,B] and new [C,A,D] leave newIps as [A,C,D] and return true; with no
            // overlap, new [C,D] is rebuilt unchanged and false is returned. newIps is modified in
            // place and must be mutable.
            ArrayList newCopy = new ArrayList(newIps);
            newIps.retainAll(oldIps);
            if (newIps.size() > 0) {
                newCopy.removeAll(newIps);
                newIps.addAll(newCopy);
                return true;
            }
            newIps.addAll(newCopy);
        }
        return false;
    }

    /**
     * Returns null when optimizing is off or the record has no stored list, and may return an
     * empty list when every entry is filtered out.
     */
    public final ArrayList getOptimizedIps(int ipMode, DnsRecord dnsRecord) {
        HttpDnsConfig.Config2 currentConfig = HttpDnsConfig.getInstance().getConfig();
        if (currentConfig != null && currentConfig.optimizeEnable) {
            List<DnsRecord.IpEntry> optimizeMergeIpList = dnsRecord.getOptimizeMergeIpList();
            if (optimizeMergeIpList != null && optimizeMergeIpList.size() != 0) {
                ArrayList arrayList = new ArrayList();
                for (DnsRecord.IpEntry ipEntry : optimizeMergeIpList) {
                    if (ipEntry != null && ipEntry.isValid()) {
                        boolean isIpv4 = ipEntry.isIpv4;
                        // IPv4 entries are dropped when ipMode is 1 and IPv6 entries when ipMode
                        // is 0; any other mode keeps both families.
                        if (!(isIpv4 && ipMode == 1) && (isIpv4 || ipMode != 0)) {
                            arrayList.add(BaseHttpDns.createEntry(dnsRecord.getDomain(), ipEntry.ip, isIpv4));
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append(dnsRecord.getDomain());
                sb.append(" 正在使用ip上次优选后的ip，数量:");
                sb.append(arrayList.size());
                sb.append(" 当前距离上次探测时间ms：");
                sb.append(System.currentTimeMillis() - dnsRecord.getOptimizeHostTime());
                log(sb.toString());
                return arrayList;
            }
        }
        return null;
    }

    public final void optimizeIps(String domain, DnsRecord oldRecord, DnsRecord newRecord) {
        log("开始执行ip优选, 目标域名:" + domain);
        HttpDnsConfig.Config2 currentConfig = HttpDnsConfig.getInstance().getConfig();
        this.config = currentConfig;
        if (currentConfig == null || !currentConfig.optimizeEnable) {
            log(domain + " 优选开关关闭");
            return;
        }
        Long failureTime = (Long) this.failureTimes.get(domain);
        // Example: with optimizeFailKeepLocalTime 60 and a failure 30000 ms ago, 30.0 < 60, so
        // optimizing is refused.
        if (failureTime != null && this.config != null && ((float) (System.currentTimeMillis() - failureTime.longValue())) / 1000.0f < this.config.optimizeFailKeepLocalTime) {
            log(domain + " 处于失败期间，禁止优选");
            return;
        }
        if (!h0.containsHost(domain, this.config.optimizeHost)) {
            log(domain + " 未命中优选白名单");
            return;
        }
        // With a previous record, its probe time is carried over and both lists are reordered.
        // Overlap counts only for a family the current mode uses. If overlap exists and the last
        // probe was under 300000 ms ago (for example 120000), probing is skipped; a time of 0,
        // meaning never probed, always probes.
        if (oldRecord != null) {
            newRecord.setOptimizeHostTime(oldRecord.getOptimizeHostTime());
            boolean ipv4Overlap = mergeIpLists(oldRecord.getIpv4(), newRecord.getIpv4());
            boolean ipv6Overlap = mergeIpLists(oldRecord.getIpv6(), newRecord.getIpv6());
            int ipModeValue = DnsResolver.getIpModeValue();
            boolean hasOverlap = ipv4Overlap && ipModeValue != 1;
            if (ipv6Overlap && ipModeValue != 0) {
                hasOverlap = true;
            }
            long sinceLastOptimize = oldRecord.getOptimizeHostTime() > 0 ? System.currentTimeMillis() - oldRecord.getOptimizeHostTime() : 0L;
            if (hasOverlap && sinceLastOptimize > 0 && sinceLastOptimize < 300000) {
                log(domain + " 上次优选没过期，不进行优选，距离上次探测时间：" + sinceLastOptimize);
                return;
            }
        }
        int ipMode = DnsResolver.getIpModeValue();
        boolean ipv6Priority = HttpDnsConfig.getInstance().isIpv6Priority();
        ArrayList probeEntries = new ArrayList();
        List ipv4 = newRecord.getIpv4();
        // Only the first half (rounded up) of each address list is probed.
        if (ipMode != 1 && ipv4 != null) {
            // Example: 5 addresses give (5+1)>>1 = 3 probes, 4 give 2, 1 gives 1 and 0 gives none;
            // after merging, the first entries are addresses seen in the previous record.
            int probeCount = (ipv4.size() + 1) >> 1;
            for (int i = 0; i < ipv4.size() && i < probeCount; i++) {
                probeEntries.add(new DnsRecord.IpEntry((String) ipv4.get(i), true));
            }
            log(newRecord.getDomain() + " 根据环境确定ipv4总数:" + ipv4.size() + " 探测数量:" + probeCount);
        }
        // ipMode 0 leaves IPv6 unprobed, just as ipMode 1 leaves IPv4 out above.
        if (ipMode != 0) {
            List ipv6 = newRecord.getIpv6();
            if (ipv6 != null) {
                int probeCount6 = (ipv6.size() + 1) >> 1;
                for (int i2 = 0; i2 < ipv6.size() && i2 < probeCount6; i2++) {
                    probeEntries.add(new DnsRecord.IpEntry((String) ipv6.get(i2), false));
                }
                log(newRecord.getDomain() + " 根据环境确定ipv6总数:" + ipv6.size() + " 探测数量:" + probeCount6);
            }
        }
        log(newRecord.getDomain() + " 正在异步批量探测ip...数量：" + probeEntries.size());
        if (probeEntries.size() != 0) {
            // Stamped before the tasks start, and only when something will be probed, so later
            // reuse-window checks measure from probe start.
            newRecord.setOptimizeHostTime(System.currentTimeMillis());
            ResultCallback resultCallback = new ResultCallback(this, newRecord, ipv6Priority, probeEntries);
            // optimizeTimeout is in seconds: 1.5 becomes 1500 ms, and the int cast truncates
            // fractions below one millisecond to 0.
            int timeoutMs = (int) (this.config.optimizeTimeout * 1000.0f);
            // The one-element array is a mutable int shared by every CheckTask, passed with the
            // full probe list and the single ResultCallback.
            int[] counter = {0};
            Iterator it = probeEntries.iterator();
            while (it.hasNext()) {
                h0.runInBackground(new CheckTask((DnsRecord.IpEntry) it.next(), timeoutMs, counter, probeEntries, resultCallback));
            }
        }
    }

    /**
     * Writes to the logger when there is one, and passes the message to h0.debugLog in every case.
     */
    public final void log(String message) {
        DnsLogger dnsLogger = this.logger;
        if (dnsLogger != null) {
            dnsLogger.log(message);
        }
        h0.debugLog(message);
    }
}
