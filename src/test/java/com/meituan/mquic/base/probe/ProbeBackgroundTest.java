package com.meituan.mquic.base.probe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dianping.nvnetwork.NetworkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The network stack's background switch (the app calls it on each foreground/background change) reaches the
 * MQUIC probe, which keeps it only while probing is on (the shark config's switch and the probe's own gate).
 */
@RunWith(RobolectricTestRunner.class)
public class ProbeBackgroundTest {

    private final ProbeStatusProvider probe = ProbeStatusProvider.getInstance(RuntimeEnvironment.getApplication());

    @After
    public void probeOff() throws Exception {
        NetworkConfig.setBackground(false);
        drain();
        ProbeConfig.getInstance().udpProbeEnabled = false;
        probe.enabled.set(false);
    }

    @Test
    public void backgroundSwitchReachesTheProbeOnlyWhileProbingIsOn() throws Exception {
        NetworkConfig.setBackground(true);
        drain();
        assertFalse(probe.isBackground);
        NetworkConfig.setBackground(false);

        ProbeConfig.getInstance().udpProbeEnabled = true;
        probe.enabled.set(true);
        NetworkConfig.setBackground(true);
        drain();
        assertTrue(probe.isBackground);
        NetworkConfig.setBackground(false);
        drain();
        assertFalse(probe.isBackground);
    }

    /** Waits until the probe executor has run what was queued before. */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ProbeExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
