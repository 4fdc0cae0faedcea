package com.alvotia.internal;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class BackgroundThreads {
   public static final AtomicInteger tagCounter = new AtomicInteger(0);
   public static final ExceptionReporter crashReporter = new ExceptionReporter();
   public static final Thread.UncaughtExceptionHandler uncaughtHandler = new UncaughtHandler();
   public static final HandlerThread primaryThread = BackgroundThreadFactory.createThread(BackgroundThreads.uncaughtHandler);
   public static final HandlerThread secondaryThread = BackgroundThreadFactory.createThread(BackgroundThreads.uncaughtHandler);
   public static final ArrayList spawnedThreads;
   public static final Handler primaryHandler;
   public static final Handler secondaryHandler;
   public static final ArrayList handlerPool;

   public static final void handleUncaught(Thread thread, Throwable error) {
      try {
         crashReporter.onError(error);
      } catch (Throwable ignored) {
      }

   }

   public static final void tagThreadStats() {
      try {
         TrafficStats.setThreadStatsTag((int)Thread.currentThread().getId());
      } catch (Throwable ignored) {
      }

   }

   public static Handler getSecondaryHandler() {
      return secondaryHandler;
   }

   public static Handler newBackgroundHandler() {
      AtomicInteger threadCount = BackgroundThreadFactory.threadCount;
      HandlerThread thread = BackgroundThreadFactory.createThread(uncaughtHandler);
      spawnedThreads.add(thread);
      return new Handler(thread.getLooper());
   }

   public static Handler getMainHandler() {
      return new Handler(Looper.getMainLooper());
   }

   public static Handler getPrimaryHandler() {
      return primaryHandler;
   }

   // Round-robin over the pooled handlers
   public static Handler nextHandler() {
      int index = tagCounter.getAndIncrement();
      return (Handler)handlerPool.get(index % 2);
   }

   static {
      Iterable indices = CollectionsKt.toList(RangesKt.until(0, 2));
      ArrayList threads = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
      for (Number index : (Iterable<Number>) indices) {
         index.intValue();
         AtomicInteger threadCount = BackgroundThreadFactory.threadCount;
         threads.add(BackgroundThreadFactory.createThread(uncaughtHandler));
      }

      spawnedThreads = new ArrayList<>();
      primaryHandler = new Handler(primaryThread.getLooper());
      secondaryHandler = new Handler(secondaryThread.getLooper());
      ArrayList handlers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(threads, 10));
      for (HandlerThread thread : (ArrayList<HandlerThread>) threads) {
         handlers.add(new Handler(thread.getLooper()));
      }

      handlerPool = handlers;
      secondaryHandler.post(new SimpleRunnable(0));
   }
}
