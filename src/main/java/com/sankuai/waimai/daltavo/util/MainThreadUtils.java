/*
 * Runs work on the main thread. It runs inline and synchronously when the caller is already on the
 * main thread, and otherwise posts through one shared main Handler.
 */
package com.sankuai.waimai.daltavo.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadUtils {

   public static final Handler mainHandler = com.sankuai.waimai.machpro.util.ConvertUtils.getMainHandler();

   public static boolean isMainThread() {
      return Thread.currentThread() == Looper.getMainLooper().getThread();
   }

   public static void runOnMainThread(Runnable runnable) {
      MainThreadUtils.postOnMainThread(runnable, false);
   }

   public static void postOnMainThread(Runnable runnable, boolean atFrontQueue) {
      if (MainThreadUtils.isMainThread()) {
         runnable.run();
      } else {
         // atFrontQueue only matters off the main thread. On the main thread the runnable runs
         // inline, so its order relative to queued messages depends on the calling thread.
         if (atFrontQueue) {
            mainHandler.postAtFrontOfQueue(runnable);
         } else {
            mainHandler.post(runnable);
         }
      }
   }
}
