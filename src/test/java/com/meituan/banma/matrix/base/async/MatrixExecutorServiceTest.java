package com.meituan.banma.matrix.base.async;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MatrixExecutorServiceTest {

    @Test
    public void actionDoneInTimeDoesNotTimeOut() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        AtomicBoolean timedOut = new AtomicBoolean();
        MatrixExecutorService.execute(ran::countDown, 200, () -> timedOut.set(true));

        assertTrue(ran.await(5, TimeUnit.SECONDS));
        Thread.sleep(600);
        assertFalse(timedOut.get());
    }
}
