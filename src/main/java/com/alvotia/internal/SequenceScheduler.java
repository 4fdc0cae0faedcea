package com.alvotia.internal;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SequenceScheduler {
   public final TaskScheduler scheduler;
   public final List<Long> timestamps;
   public final Function2<Integer, Boolean, Unit> onTick;
   public int index;
   public final AtomicBoolean cancelled;
   public final AtomicBoolean finished;
   public final JsonAction tickRunnable;

   public SequenceScheduler(TaskScheduler scheduler, List<Long> timestamps, Function2<? super Integer, ? super Boolean, Unit> onTickCallback) {
      this.scheduler = scheduler;
      this.timestamps = timestamps;
      this.onTick = (Function2<Integer, Boolean, Unit>) onTickCallback;
      this.cancelled = new AtomicBoolean(false);
      this.finished = new AtomicBoolean(false);
      this.tickRunnable = new androidx.camera.camera2.interop.ReportIfDueAction(this, 3);
   }

   public static final void tick(SequenceScheduler sequence) {
      if (!sequence.cancelled.get()) {
         boolean last;
         sequence.index++;
         if (sequence.index >= sequence.timestamps.size()) {
            last = true;
         } else {
            last = false;
         }

         sequence.onTick.invoke(sequence.index, last);
         if (!last) {
            JsonAction action = sequence.tickRunnable;
            if (action != null) {
               sequence.scheduler.postDelayed(((Number)sequence.timestamps.get(sequence.index)).longValue(), action);
            }
         } else {
            sequence.finished.compareAndSet(false, true);
         }
      }

   }
}
