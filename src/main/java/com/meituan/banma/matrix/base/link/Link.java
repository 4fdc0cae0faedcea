/*
 * Static entry point for IoT data reporting, with two routes into the shared data handler. The
 * first is report, for callers that already hold a JSON string. The second is create, which
 * returns a dynamic proxy for an annotated interface; each call on the proxy is sent to a cached
 * ServiceMethod. init must run before proxy calls, because LinkServiceMethod reads the stored
 * context to find the current process. In the daemon process, init also applies report settings
 * and purges expired cached rows on a background executor.
 */
package com.meituan.banma.matrix.base.link;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.matrix.base.async.MatrixExecutorService;
import com.meituan.banma.matrix.base.link.handler.DefaultHandler;
import com.meituan.banma.matrix.base.link.handler.Handler;
import com.meituan.banma.matrix.base.link.monitor.LinkMonitor;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.config.MatrixConfig;
import com.meituan.banma.matrix.utils.IotJson;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Link {

    private static final String TAG = "Link";
    /**
     * A plain HashMap, guarded only because create is synchronized.
     */
    private static final Map<Class, Object> linkServiceCache = new HashMap<>();
    /**
     * Read without a lock. loadServiceMethod locks only to build a missing entry.
     */
    private static final Map<Method, ServiceMethod<?>> serviceMethodCache = new ConcurrentHashMap<>();
    private static Handler dataHandler = new DefaultHandler();

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        // Only the daemon process configures reporting and clears the cache; other processes just
        // keep the context.
        if (ProcessUtil.myShortProcessName(ctx).equals("daemon")) {
            MatrixExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    setReportInterval(MatrixConfig.IOT_LINK_REPORT_INTERVAL);
                    setReportHearBeatInterval(MatrixConfig.IOT_LINK_HEARTBEAT_INTERVAL);

                    if (MatrixConfig.IOT_LINK_REPORT_SWITCH == 1) {
                        LinkReporter.getInstance().startPeriodReport();
                    }

                    // 定期清理周期上报的本地数据
                    long expectedDate = AppClock.currentTimeMillis() - (MatrixConfig.IOT_LINK_EXPIRE_TIME * 60 * 60 * 1000L);
                    // The cutoff is now minus IOT_LINK_EXPIRE_TIME hours; for 24 hours that is
                    // 86,400,000 ms back. The number of rows cleared is then passed to the
                    // monitor.
                    int count = IotDatabase.getInstance().iotDao().clearCache(expectedDate);
                    LinkMonitor.getInstance().report("iotLinkExpiredLoss",null, count);
                }
            });
        }
    }

    public static Context getContext(){
        return context;
    }

    public static Handler getDataHandler() {
        return dataHandler;
    }

    public static void setLinkReportInterval(String linkType, int interval) {
        LinkReporter.getInstance().setLinkReportInterval(linkType, interval);
    }

    /**
     * An empty type throws. Empty data is logged and dropped before any monitoring.
     */
    public static void report(boolean isRealTime, int duration, String type, String data) {
        if (TextUtils.isEmpty(type)) {
            throw new IllegalArgumentException("LinkType not present or null");
        }

        if (TextUtils.isEmpty(data)) {
            LogUtils.d("IotLink", "report data is empty!");
            return;
        }

        // Only non-real-time reports of 1 to 5 minutes change the per-type interval, in seconds; 3
        // becomes 180. A duration of 0 or 6 and above leaves the interval as it is.
        if (!isRealTime && duration > 0 && duration < 6) {
            setLinkReportInterval(type, duration * 60);
        }

        // The count stays 1 for a JSON object or unparsable text. An array uses its size, so
        // "[{},{}]" counts 2.
        int count = 1;
        JsonElement element = IotJson.parse(data);
        if (element != null) {
            if(element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                count = array.size();
            }
        }
        LinkMonitor.getInstance().collectMonitor(type, count, isRealTime);

        LinkInfo info = new LinkInfo();
        info.setRealTime(isRealTime);
        info.setCompressed(true); //global set compressed
        info.setLinkType(type);
        info.setRelativeUrl(MatrixConfig.IOT_LINK_RELATIVE_URL);

        DataEntity entity = new DataEntity();
        entity.setData(data);
        entity.setTime(AppClock.currentTimeMillis());
        entity.setType(info.getLinkType());

        // Unlike proxy calls, this goes straight to the handler whatever the current process is.
        getDataHandler().handleMessage(entity, info);
    }

    /**
     * Writes a static field on LinkReporter, so the value is shared by every user of that class.
     */
    public static void setReportInterval(int interval) {
        LinkReporter.DEFAULT_REPORT_INTERVAL = interval;
    }

    public static void setReportHearBeatInterval(int interval) {
        // The heartbeat interval is given in seconds and stored in milliseconds; 30 becomes
        // 30,000.
        LinkReporter.getInstance().setReportHeartBeatInterval(interval * 1000);
    }


    /**
     * Returns the same proxy on every call for a given interface, built on first use.
     */
    public static synchronized <T> T create(final Class<T> service) {
        T adapter = (T) linkServiceCache.get(service);
        if (adapter != null) {
            return adapter;
        }

        adapter = (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, new InvocationHandler() {
            private final Object[] emptyArgs = new Object[0];

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods such as toString and hashCode run on this handler rather than
                // being parsed as link methods.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }

                // A call with no parameters gets an empty array, which LinkServiceMethod turns
                // into a no-op that returns null.
                return loadServiceMethod(method).invoke(args != null ? args : emptyArgs);
            }
        });
        linkServiceCache.put(service, adapter);
        return adapter;
    }

    /**
     * Double-checked lookup, so each Method is parsed at most once even under concurrent first
     * calls.
     */
    public static ServiceMethod<?> loadServiceMethod(Method method) {
        ServiceMethod<?> result = serviceMethodCache.get(method);
        if (result != null) return result;

        synchronized (serviceMethodCache) {
            result = serviceMethodCache.get(method);
            if (result == null) {
                result = ServiceMethod.parseAnnotations(method);
                serviceMethodCache.put(method, result);
            }
        }
        return result;
    }


}
