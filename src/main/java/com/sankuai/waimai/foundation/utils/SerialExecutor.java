/*
 * Wraps each command so that once it ends, even by throwing, scheduleNext polls the following
 * wrapper and hands it to the shared default Jarvis executor. active is non-null while a task is
 * in flight, so execute only starts the chain when idle, and active becomes null again when the
 * queue drains. Both methods lock on this, keeping the queue and active consistent; null commands
 * are ignored.
 */
package com.sankuai.waimai.foundation.utils;

import androidx.annotation.NonNull;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

// Runs the submitted tasks one after another, in the order they were given.
public final class SerialExecutor implements Executor {
   public final ArrayDeque<Runnable> tasks;
   public final Executor delegate;
   public Runnable active;

   public SerialExecutor() {
      this.tasks = new ArrayDeque();
      this.delegate = JarvisExecutors.getDefaultExecutor();
   }

   public final synchronized void scheduleNext() {
      this.active = (Runnable)this.tasks.poll();
      if (this.active != null) {
         this.delegate.execute(this.active);
      }

   }

   public final synchronized void execute(@NonNull final Runnable command) {
      if (command != null) {
         this.tasks.offer(new Runnable() {
            public final void run() {
               try {
                  command.run();
               } finally {
                  SerialExecutor.this.scheduleNext();
               }

            }

            public final String toString() {
               return command.toString();
            }
         });
         if (this.active == null) {
            this.scheduleNext();
         }
      }

   }
}
