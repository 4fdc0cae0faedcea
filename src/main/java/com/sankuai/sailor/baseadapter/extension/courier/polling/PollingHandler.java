/*
 * Runs on the polling thread's looper and drives each tick of the poll loop. When the interval for
 * the current hour matches the one in use, it re-arms the timer and polls. Otherwise it adopts the
 * new interval and waits a randomized delay before the next tick.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

import java.util.Random;

public final class PollingHandler extends Handler {
    public final PollingModel model;

    public PollingHandler(PollingModel manager, Looper looper) {
        super(looper);
        this.model = manager;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        PollingModel manager = this.model;
        int interval = manager.getCurrentInterval();
        int current = manager.currentInterval;
        // The timer is re-armed before the poll starts, so the next tick is already queued
        // whatever the request does.
        if (current == interval) {
            int next = current;
            manager.scheduleNext(next);
            PollingModel.pollOnce();
        } else {
            // Interval changed: reschedule with a random delay instead of polling now
            Logan.w("间隔变更，old=" + current + "，new=" + interval, 3, new String[]{"PollingModel"});
            current = interval;
            // Random.nextInt(current) yields 0 to current-1, so moving from 600 to 20 gives a
            // delay of 20 to 39 s; current must be positive or nextInt throws.
            int next = current + (new Random().nextInt(current));
            manager.currentInterval = current;
            manager.scheduleNext(next);
        }
    }
}
