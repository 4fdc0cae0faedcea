package com.sankuai.android.jarvis;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Jarvis' pools, as the app's callers create them: each runs its tasks on threads named for its pool (a keep-alive
 * pool for its group and pool), and a scheduled pool runs a task after its delay.
 */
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
}
