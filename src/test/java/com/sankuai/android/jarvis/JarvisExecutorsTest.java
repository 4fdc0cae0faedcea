package com.sankuai.android.jarvis;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Jarvis' pools, as the app's callers create them: each runs its tasks on threads named for its pool (a keep-alive
 * pool for its group and pool), and a scheduled pool runs a task after its delay. A proxy pool runs the tasks it
 * queued beyond its maximum as its running ones finish. Robolectric supplies the SystemClock the proxy reads.
 */
@RunWith(RobolectricTestRunner.class)
public class JarvisExecutorsTest {

    @Test
    public void poolsRunTasksOnThreadsNamedForThem() throws Exception {
        ExecutorService pooled = JarvisExecutors.createPooledExecutor(2, "waybill-sync");
        ExecutorService keepAlive = JarvisExecutors.createTimedExecutor(5, "im", "upload");
        ScheduledExecutorService scheduled = JarvisExecutors.createScheduledPool(1, "locate-timer");
        try {
            assertTrue(pooled.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS).startsWith("waybill-sync-"));
            assertTrue(keepAlive.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS).startsWith("im-upload-"));
            long start = System.nanoTime();
            String name = scheduled.schedule(() -> Thread.currentThread().getName(), 200, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS);
            assertTrue(name.startsWith("locate-timer-"));
            assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) >= 190);
        } finally {
            pooled.shutdownNow();
            keepAlive.shutdownNow();
            scheduled.shutdownNow();
        }
    }

    @Test
    public void proxyRunsTheTasksItQueuedBeyondItsMaximum() throws Exception {
        JarvisThreadPoolProxy pool = new JarvisThreadPoolProxy("io", 1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), 0);
        CountDownLatch ran = new CountDownLatch(3);
        try {
            for (int i = 0; i < 3; i++) {
                pool.execute(ran::countDown);
            }
            assertTrue(ran.await(5, TimeUnit.SECONDS));
        } finally {
            pool.shutdownNow();
        }
    }
}
