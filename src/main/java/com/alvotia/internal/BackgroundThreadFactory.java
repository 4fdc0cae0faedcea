package com.alvotia.internal;

import android.os.HandlerThread;
import android.support.v4.media.a_2;

import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundThreadFactory {
   public static final AtomicInteger threadCount = new AtomicInteger(1);

   public static HandlerThread createThread(Thread.UncaughtExceptionHandler exceptionHandler) {
      HandlerThread thread = new HandlerThread(a_2.c(threadCount.getAndIncrement(), "ibgnd-"));
      thread.setUncaughtExceptionHandler(exceptionHandler);
      thread.start();
      return thread;
   }
}
