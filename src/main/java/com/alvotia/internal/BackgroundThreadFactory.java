package com.alvotia.internal;

import android.os.HandlerThread;
import android.support.v4.media.RandomAndTextSteps;

import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundThreadFactory {
   public static final AtomicInteger threadCount = new AtomicInteger(1);

   public static HandlerThread createThread(Thread.UncaughtExceptionHandler exceptionHandler) {
      HandlerThread thread = new HandlerThread(RandomAndTextSteps.prefixed(threadCount.getAndIncrement(), "ibgnd-"));
      thread.setUncaughtExceptionHandler(exceptionHandler);
      thread.start();
      return thread;
   }
}
