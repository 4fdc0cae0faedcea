/*
 * Fans each metrics event out to every registered interceptor in list order, so the whole chain
 * can be handed to code that expects a single interceptor. Because the list is copy-on-write, each
 * loop walks a snapshot taken when it starts, so adding or removing interceptors mid-dispatch does
 * not disturb it.
 */
package com.meituan.metrics;

import androidx.annotation.NonNull;

import com.meituan.metrics.interceptor.MetricsInterceptor;
import com.meituan.metrics.model.AbstractEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MetricsInterceptorChain implements MetricsInterceptor {

    //防止多线程并发操作
    public final List<MetricsInterceptor> interceptors = new CopyOnWriteArrayList<MetricsInterceptor>();

    public void addInterceptor(MetricsInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void removeInterceptor(@NonNull MetricsInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public void onNewEvent(AbstractEvent event) {
        // A null event ends the call before any interceptor sees it; null entries, which
        // addInterceptor does not reject, are skipped one at a time.
        if (interceptors == null || event == null) {
            return;
        }
        for (MetricsInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            interceptor.onNewEvent(event);
        }
    }

    @Override
    public void onReportEvent(AbstractEvent event) {
        if (interceptors == null || event == null) {
            return;
        }
        for (MetricsInterceptor interceptor : interceptors) {
            if (interceptor == null) {
                continue;
            }
            interceptor.onReportEvent(event);
        }
    }
}
