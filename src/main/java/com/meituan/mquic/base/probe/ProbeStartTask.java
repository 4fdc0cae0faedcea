/*
 * Runs one probe round. It reads the provider's current TCP and UDP targets and background flag,
 * and gives up if either target is unknown or the app is in the background. Otherwise it builds a
 * TCP request of type 2 and a UDP request of type 1, and cancels any earlier round still
 * subscribed. It then subscribes to the zip of both results with a ProbePairCombiner. The new
 * subscription is stored back on the provider, where the next round or a switch to background can
 * cancel it.
 */
package com.meituan.mquic.base.probe;

import com.dianping.codelog.Utils.CodelogUtils;

import rx.Observable;

public final class ProbeStartTask implements Runnable {
    public final ProbeStatusProvider statusProvider;

    public ProbeStartTask(ProbeStatusProvider statusProvider) {
        this.statusProvider = statusProvider;
    }

    @Override
    public void run() {
        ProbeStatusProvider probeStatusProvider = statusProvider;
        CodelogUtils.logWarn("ProbeStatusProvider", "startProbe"
                + ", curTcpIp: " + probeStatusProvider.tcpIp
                + " curUdpIp: " + probeStatusProvider.udpIp
                + " isBackground：" + probeStatusProvider.isBackground
                + " localIp：" + probeStatusProvider.localIp);

        if (probeStatusProvider.tcpIp == null) {
            return;
        }
        if (probeStatusProvider.udpIp == null) {
            return;
        }
        if (probeStatusProvider.isBackground) {
            return;
        }

        final ProbeRequest tcpRequest = ProbeStatusProvider.buildProbeRequest(probeStatusProvider, 2, probeStatusProvider.tcpIp, probeStatusProvider.tcpPort);
        final ProbeRequest udpRequest = ProbeStatusProvider.buildProbeRequest(probeStatusProvider, 1, probeStatusProvider.udpIp, probeStatusProvider.udpPort);
        final Observable<ProbeResult> tcpObs = ProbeEngine.startProbeTask(tcpRequest);
        final Observable<ProbeResult> udpObs = ProbeEngine.startProbeTask(udpRequest);

        // Cancelling first keeps at most one zipped round subscribed through the provider at a
        // time.
        if (probeStatusProvider.probeSubscription != null && probeStatusProvider.probeSubscription.isUnsubscribed() == false) {
            CodelogUtils.logWarn("ProbeStatusProvider", "startProbe, unsubscribe");
            probeStatusProvider.probeSubscription.unsubscribe();
        }
        // zip calls the combiner only once both probes have emitted a result; if either stream
        // completes empty, the combiner is never called.
        probeStatusProvider.probeSubscription = Observable.zip(tcpObs, udpObs, new ProbePairCombiner(ProbeStartTask.this)).subscribe();
    }
}
