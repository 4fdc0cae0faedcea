/*
 * Acquires a file lock tied to the current process by retrying on a timer job, and lets other code
 * block until that attempt settles. A static latch shared by all instances is opened either when a
 * lock is obtained or when the timer job's stop runnable runs. Waiters block for at most five
 * seconds either way. tryGetSelfLock has to run for the latch to open before that timeout.
 */
package com.sankuai.meituan.location.collector.io;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.location.collector.io.util.FileLockUtils;
import com.sankuai.meituan.location.collector.utils.TimerJob;
import com.sankuai.meituan.location.core.logs.LocateLog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ProcessLockHolder {

    private TimerJob selfLockObtainTask;

    /**
     * Returns when the latch opens or after five seconds, whichever is first; an interrupt is only
     * logged and also returns early.
     */
    public static void awaitSelfProcessRWLockObtain() {
        try {
            sSelfProcessLockObtainLatch.await(WAIT_TIME_IN_SECOND, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            LocateLog.log(Log.ERROR, ProcessLockHolder.class + ", error:" + ex.getLocalizedMessage());
        }
    }

    public void tryGetSelfLock(final Context context) {
        // With no lock file, no job starts, and awaiters fall through on their five-second
        // timeout.
        final File file2Lock = FileNameProvider.ensureSelfProcessLockExist(context);
        if(file2Lock == null){
            LocateLog.d(TAG + "got lock fail:null");
            return;
        }
        // Attempts are spaced 1000 ms apart, and the retry cap is set to the same 5 used as the
        // awaiters' timeout.
        selfLockObtainTask = new TimerJob().
                setInterval(1000).
                setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mSelfProcessFileLock = FileLockUtils.tryFileLock(file2Lock);
                        if (mSelfProcessFileLock != null) {
                            sSelfProcessLockObtainLatch.countDown();
                            selfLockObtainTask.stop();
                        }
                        LocateLog.d(mSelfProcessFileLock != null ?
                                TAG + "got self lock success" : TAG + "got self lock failed,will retry");
                    }
                }).
                setOnStopRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the latch when the job stops without having counted down, so
                        // awaiters are not held for the full timeout.
                        if (sSelfProcessLockObtainLatch.getCount() > 0) {
                            sSelfProcessLockObtainLatch.countDown();
                        }
                    }
                }).
                setMaxRetryTime(WAIT_TIME_IN_SECOND);
        selfLockObtainTask.start();
    }

    /**
     * Volatile so the record written inside the timer runnable is visible to other threads.
     */
    private volatile FileLockUtils.FileLockRecord mSelfProcessFileLock = null;

    /**
     * Static with count 1 and never reset, so once opened it stays open for every later caller.
     */
    private static CountDownLatch sSelfProcessLockObtainLatch = new CountDownLatch(1);

    private static final int WAIT_TIME_IN_SECOND = 5;//最大等待时间
    private static final String TAG = "ProcessLockHolder ";
}
