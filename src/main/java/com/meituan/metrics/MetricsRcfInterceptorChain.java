/*
 * Adds frame events to the interceptor chain: onFrameEvent walks the same inherited list but
 * forwards only to entries that also implement the frame-capable interface. New and report events
 * still reach every entry through the inherited methods.
 */
package com.meituan.metrics;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.interceptor.MetricsRcfInterceptor;
import com.meituan.metrics.model.AbstractEvent;

import java.util.List;

public class MetricsRcfInterceptorChain extends MetricsInterceptorChain implements MetricsRcfInterceptor {

    @Override
    public void onFrameEvent(AbstractEvent event) {
        if (interceptors == null || event == null) {
            return;
        }
        for (MetricsInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            // Entries that implement only the base interface silently miss frame events.
            if (interceptor instanceof MetricsRcfInterceptor) {
                MetricsRcfInterceptor rcfInterceptor = (MetricsRcfInterceptor) interceptor;
                rcfInterceptor.onFrameEvent(event);
            }
        }
    }
}
