/*
 * Receives the tick of advanceStep's timer and reports the chain as timed out on its last step.
 */
package com.sankuai.sailor.baseadapter.commons.eventChain;

import com.dianping.codelog.Utils.SailorUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * Reports the chain as timed out when no step arrives before the timer fires.
 */
public final class TimeoutSubscriber extends Subscriber<Object> {
    public final EventChain chain;

    public TimeoutSubscriber(EventChain chain) {
        this.chain = chain;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Timer errors are only logged; no timeout event is sent.
        SailorUtils.logWarnThrowable("EventChain checkTimeout error", e);
    }

    @Override
    public void onNext(Object o) {
        Long timeoutSec = (Long) o;
        EventChain eventChain = chain;
        // Whole seconds since the last step change; for example, 600,400 ms elapsed gives 600.
        long costTime = (System.currentTimeMillis() - eventChain.lastUpdateTime) / 1000L;
        String detail;
        try {
            JSONObject json = new JSONObject()
                    .put("category", eventChain.category)
                    .put("key", eventChain.key)
                    .put("lastStep", eventChain.lastStep)
                    .put("timeout_costTime(s)", costTime);
            detail = json.toString();
        } catch (JSONException e) {
            SailorUtils.logWarnThrowable("reportTimeout json error", e);
            detail = e.getMessage();
        }
        // Unregistering before reporting matches reportException; a chain last at step upload
        // reports timeout_upload.
        eventChain.release();
        eventChain.reportEvent("timeout_" + eventChain.lastStep, detail);
    }
}
