/*
 * Registers and unregisters network-traffic listeners with the Metrics library, bridging its
 * OnTrafficInterceptedListener to the abstract TrafficInterceptedListenerProxy. Each operation
 * first tries the current Metrics API. If that throws anything, it falls back to
 * MetricsTrafficManager through reflection, and if that also fails with an Exception, the failure
 * is sent through NaviReporter as its own event. Add and remove must receive the same proxy
 * object, because removal matches on its listener field.
 */
package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.sankuai.navisdk.shadow.plugin.NaviReporter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

@Keep
public class MetricsProxy {

    public static void addTrafficInterceptedListener(final TrafficInterceptedListenerProxy proxy) {
        try {
            Metrics.getInstance().registerTrafficListener(proxy.listener);
        } catch (Throwable e) {
            // Looking the methods up by name avoids referencing them directly, so a manager
            // without them yields NoSuchMethodException, caught below, instead of breaking this
            // class.
            try {
                //兼容老版本Metrics
                int mtWebViewSuccessCode = MetricsTrafficManager.MTWEBVIEW_SUCCESS_CODE;
                Method getInstanceMethod = MetricsTrafficManager.class.getMethod("getInstance");
                // A null receiver works because getInstance is static.
                Object trafficManager = getInstanceMethod.invoke(null);
                Method method = MetricsTrafficManager.class.getMethod("addTrafficInterceptedListener", OnTrafficInterceptedListener.class);
                method.invoke(trafficManager, proxy.listener);
            } catch (Exception e2) {
                // Null values and tags are accepted here. report makes its own tag map when the
                // info provider is set, and does nothing before NaviReporter.init.
                NaviReporter.getInstance().report("mt_navi_cannot_use_metrics_to_add_listener", null, null);
            }
        }
    }

    public static void removeTrafficInterceptedListener(TrafficInterceptedListenerProxy proxy) {
        try {
            // Unregistering goes through TrafficListenerProxy rather than Metrics, so it can fail
            // or succeed independently of how the listener was added.
            TrafficListenerProxy.getInstance().unregister(proxy.listener);
        } catch (Throwable e) {
            try {
                //兼容老版本Metrics
                int mtWebViewSuccessCode = MetricsTrafficManager.MTWEBVIEW_SUCCESS_CODE;
                Method getInstanceMethod = MetricsTrafficManager.class.getMethod("getInstance");
                Object trafficManager = getInstanceMethod.invoke(null);
                Method method = MetricsTrafficManager.class.getMethod("getOnTrafficInterceptedListeners");
                // List.remove matches by equals, which for this anonymous listener is identity.
                // Only the exact listener object owned by proxy is removed.
                List listeners = (List) method.invoke(trafficManager);
                listeners.remove(proxy.listener);
            } catch (Exception e2) {
                NaviReporter.getInstance().report("mt_navi_cannot_use_metrics_to_remove_listener", null, null);
            }
        }
    }

    @Keep
    public static abstract class TrafficInterceptedListenerProxy {
        /**
         * One listener is created per proxy instance and forwards to the abstract method. This
         * single object is what both add and remove pass to Metrics.
         */
        public OnTrafficInterceptedListener listener = new OnTrafficInterceptedListener() {
            @Override
            public void onTrafficIntercepted(String url, long requestSize, long responseSize, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders) {
                TrafficInterceptedListenerProxy.this.onTrafficIntercepted(url, requestSize, responseSize, requestHeaders, responseHeaders);
            }
        };

        /**
         * 流量信息回调
         *
         * @param url             url地址
         * @param requestSize     请求流量
         * @param responseSize    响应流量
         * @param requestHeaders  请求头信息
         * @param responseHeaders 响应头信息
         */
        public abstract void onTrafficIntercepted(String url, long requestSize, long responseSize, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders);
    }

    /**
     * 设置流量拦截回调接口
     * @param callBack 回调接口
     */
    @Deprecated
    public static void addTrafficInterceptedCallBack(TrafficInterceptedCallBack callBack){
        final TrafficInterceptedCallBack tempCallBack = callBack;
        // The wrapper is stored nowhere, so no matching remove exists in this class. This path has
        // no fallback, so a failure in registerTrafficListener propagates to the caller.
        OnTrafficInterceptedListener onTrafficInterceptedListener = new OnTrafficInterceptedListener() {
            @Override
            public void onTrafficIntercepted(String url, long requestSize, long responseSize, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders) {
                tempCallBack.onTrafficIntercepted( url,requestSize,responseSize,requestHeaders,responseHeaders );
            }
        };
        Metrics.getInstance().registerTrafficListener(onTrafficInterceptedListener);
    }

    @Keep
    @Deprecated
    public interface TrafficInterceptedCallBack{
        void onTrafficIntercepted(String url, long requestSize, long responseSize, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders);
    }
}
