/*
 * Combines a zipped pair of TCP and UDP probe results. It logs both through ProbeStatusProvider
 * and judges UDP reachable when its loss rate exceeds TCP's by no more than maxLossDiff. When a
 * monitor exists, it reports that verdict with the UDP round-trip time. It returns null because
 * the zipped stream is subscribed only for this side effect.
 */
package com.meituan.mquic.base.probe;

import com.dianping.codelog.Utils.CodelogUtils;

import dianping.com.nvlinker.NVLinker;

import rx.functions.Func2;

public final class ProbePairCombiner implements Func2 {
    public final ProbeStartTask startTask;

    public ProbePairCombiner(ProbeStartTask startTask) {
        this.startTask = startTask;
    }

    @Override
    public Object call(Object arg0, Object arg1) {
        // Argument order follows the zip call in ProbeStartTask: the TCP observable comes first
        // and the UDP one second.
        ProbeResult tcp_ = (ProbeResult) arg0;
        ProbeResult udp_ = (ProbeResult) arg1;
        CodelogUtils.logWarn("ProbeStatusProvider", "startProbe result1: " + tcp_ + "startProbe result2: " + udp_);
        ProbeStartTask probeStartTask = startTask;
        ProbeStatusProvider.logResult(probeStartTask.statusProvider, tcp_);
        ProbeStatusProvider.logResult(probeStartTask.statusProvider, udp_);

        // Example: UDP loss 0.5 and TCP loss 0.2 give 0.3, which is within the default 0.4, so UDP
        // is reachable. UDP loss lower than TCP loss also passes with the default.
        double avg = udp_.loss_rate - tcp_.loss_rate;
        boolean udp_reachable = (avg <= ProbeConfig.getInstance().maxLossDiff);

        if (NVLinker.getMonitor() != null) {
            NVLinker.getMonitor().pv4(0L,
                    "udp_reachable_rate",
                    0,
                    1,
                    udp_reachable ? 200 : -200,
                    ProbeConfig.getInstance().taskCount,
                    0,
                    (int) udp_.rtt,
                    "",
                    "");
        }
        return null;
    }
}
