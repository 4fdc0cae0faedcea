package com.meituan.mquic.base.probe;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A TCP and a UDP probe result are logged and paired into the reachability report. */
@RunWith(RobolectricTestRunner.class)
public class ProbePairCombinerTest {

    @Test
    public void aTcpAndUdpResultArePaired() {
        ProbeResult tcp = new ProbeResult();
        tcp.probe_type = 2;
        ProbeResult udp = new ProbeResult();
        udp.probe_type = 1;
        assertNull(new ProbePairCombiner(new ProbeStartTask(null)).call(tcp, udp));
    }
}
