/*
 * Hands a non-empty list of ping records, with a type, to an Observable chain built from
 * SchedulerHolder.SCHEDULER and an LbUploadSubscriber.
 */
package com.dianping.nvnetwork.mol;

import androidx.annotation.Keep;

import com.dianping.nvnetwork.tunnel2.SmartRoutingTunnel;
import com.dianping.nvnetwork.util.SchedulerHolder;

import java.util.List;

import rx.Observable;

@Keep
public class LbTask {

    public void uploadLb(int type, List<SmartRoutingTunnel.PingRecord> result) {
        // A null or empty list returns here, so no chain or subscriber is built.
        if (result == null || result.isEmpty()) return;
        Observable.s(result)
                .M(SchedulerHolder.SCHEDULER)
                .J(new LbUploadSubscriber(type));
    }
}
