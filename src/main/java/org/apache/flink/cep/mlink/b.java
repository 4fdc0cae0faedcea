/*
 * Task that, each time it runs, builds a Time-type StreamData with no other fields set and passes
 * it to c() on the held object's d field.
 */
package org.apache.flink.cep.mlink;

import org.apache.flink.cep.mlink.bean.BaseEvent;
import org.apache.flink.cep.mlink.bean.StreamData;

public final class b implements Runnable {
    public final c a;

    public b(c runner) {
        this.a = runner;
    }

    @Override
    public final void run() {
        System.currentTimeMillis();
        StreamData streamData = new StreamData();
        streamData.eventType = BaseEvent.EventType.Time;
        this.a.d.c(streamData);
    }
}
