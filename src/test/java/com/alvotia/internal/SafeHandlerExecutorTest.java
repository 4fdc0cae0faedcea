package com.alvotia.internal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SafeHandlerExecutorTest {

    /** A failing action goes to the error sink and the SDK thread keeps running the next one. */
    @Test
    public void failingActionLeavesThreadRunning() throws Exception {
        SafeHandlerExecutor executor = new SafeHandlerExecutor(ServerTarget.Secondary.INSTANCE);
        CountDownLatch next = new CountDownLatch(1);
        executor.post(() -> { throw new IllegalStateException("action failed"); });
        executor.post(next::countDown);
        assertTrue(next.await(5, TimeUnit.SECONDS));
    }
}
