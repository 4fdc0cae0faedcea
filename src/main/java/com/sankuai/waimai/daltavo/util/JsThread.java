/*
 * Runs a dedicated thread with its own message loop and an 8 MB stack. Callers start it, then
 * getLooper blocks until run has prepared and published the Looper, and quit ends that loop.
 */
package com.sankuai.waimai.daltavo.util;

import android.os.Looper;
import android.os.Process;

public final class JsThread extends Thread {

   public Looper looper;

   public JsThread() {
      super(null, null, "mach_pro_js_thread", 8 * 1024 * 1024);
   }

   public final Looper getLooper() {
      if (!this.isAlive()) {
         return null;
      }
      synchronized(this) {
         // The wait rechecks isAlive, so callers are not left blocked if the thread ends before
         // publishing a Looper. Interrupts are ignored and the wait simply resumes.
         while(this.isAlive() && looper == null) {
            try {
               this.wait();
            } catch (InterruptedException e) {
            }
         }
      }
      return looper;
   }

   public final void quit() {

      Looper looper = this.getLooper();
      if (looper != null) {
         looper.quitSafely();
      }
   }

   @Override
   public final void run() {
      Process.myTid();

      Looper.prepare();
      synchronized(this) {
         looper = Looper.myLooper();
         this.notifyAll();
      }

      Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
      Looper.loop();
   }
}
