/*
 * Pings one host a fixed number of times and turns the output into a DnsResult. call() starts a
 * timer and hands the host to ping(), which runs the shell ping through PingUtil, logs the last
 * two output lines or the error line, and summarizes them. call() then adds an IP resolved by
 * HttpDnsUtils. An empty host or an interrupt yields null instead of a result.
 */
package com.sankuai.sailor.infra.commons.diagnose.task;

import android.text.TextUtils;

import com.meituan.android.httpdns.HttpDnsUtils;
import com.sankuai.sailor.infra.commons.diagnose.bean.DnsResult;
import com.sankuai.sailor.infra.commons.diagnose.util.PingUtil;

import java.util.List;

public final class PingTask extends DiagnoseTask {
    private static final String TAG = "SailorNetDiagnose";

    // ping 的次数
    public final int count;

    // ping 的目标地址
    public final String host;

    public PingTask(String host, int count) {
        super();
        this.host = host;
        this.count = count;
    }

    @Override
    public final Object call() throws Exception {
        long beginTime = System.currentTimeMillis();
        String host = this.host;
        DnsResult dnsResult = null;
        if (!TextUtils.isEmpty(host)) {
            // An interrupt during the ping is swallowed and leaves dnsResult null; any other
            // exception propagates to whoever calls call().
            try {
                PingUtil.PingSummary ping = ping(host);
                // Elapsed time covers only the ping, because it is taken before the DNS lookup
                // below.
                Long valueOf = Long.valueOf(System.currentTimeMillis() - beginTime);
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(valueOf);
                String sb2 = sb.toString();
                com.dianping.codelog.Utils.SLLogger.warn(TAG, "PingTask " + host + " cost time: " + sb2);
                dnsResult = new DnsResult();
                dnsResult.host = host;
                dnsResult.ip = HttpDnsUtils.resolveHostAddress(host);
                int i = ping.count;
                dnsResult.cnt = i;
                // Lost fraction of sent packets: 10 sent and 2 lost gives 0.2. Casting both to
                // float keeps the integer division from truncating to 0.
                dnsResult.lostRate = ((float) ping.lost) / ((float) i);
                dnsResult.time = ping.time;
            } catch (InterruptedException unused) {
            }
        }
        return dnsResult;
    }

    public PingUtil.PingSummary ping(String target) throws InterruptedException {
        List<String> lines = PingUtil.runPing(this.count, target);
        int size = lines.size();
        //返回内容的倒数第二、一行
        if (size >= 2) {
            // With two or more lines, the last two are taken as the packet and rtt summaries; for
            // 5 lines these are indices 3 and 4.
            com.dianping.codelog.Utils.SLLogger.warn(String.format("%s: packets: %s rtt: %s", target, lines.get(size - 2), lines.get(size - 1)));
        } else if (size > 0) {
            com.dianping.codelog.Utils.SLLogger.warn(String.format("%s: error: %s", target, lines.get(size - 1)));
        } else {
            com.dianping.codelog.Utils.SLLogger.warn(target + ": error");
        }
        return PingUtil.summarize(lines);
    }
}
