/*
 * Runs one of three fixed jobs chosen by an integer type, with an untyped payload whose class must
 * match that type. Type 0 stores window insets on a PermissionRequestCallback and wakes a thread
 * waiting on its activity. Type 1 reports how long a hyper-plugin frame took to render. Any other
 * type passes the current network type to a LoginNetworkHandler.
 */
package com.meituan.msi.util;

import com.meituan.mtwebkit.internal.reporter.WebViewReporter;
import com.sankuai.xm.base.util.net.NetworkUtils;
import com.sankuai.xm.login.manager.LoginNetworkHandler;

import java.util.HashMap;

public final class TaskRunnable implements Runnable {

    public final int taskType;

    public final Object payload;

    public TaskRunnable(Object payload, int taskType) {
        this.taskType = taskType;
        this.payload =  payload;
    }

    @Override
    public final void run() {
       switch (taskType) {
           case 0:
               // A payload of the wrong class for this type throws ClassCastException.
               PermissionRequestCallback callback = (PermissionRequestCallback) payload;
               callback.permissions = callback.getWindowInsets();
               // notify only wakes a thread that is waiting on this same activity object; the lock
               // must be held while calling it.
               synchronized (callback.activity) {
                   callback.activity.notify();
               }
               return;
           case 1:
               // payload holds the render id and its start time
               String[] renderInfo = (String[]) payload;
               HashMap map = new HashMap<>();
               // The render end time is recorded in WebViewReporter.hyperPluginRenderTimes under
               // the same id. With an end time of 1500 and a start time of 1200, the reported
               // duration is 300. Both values must parse as longs.
               if (WebViewReporter.hyperPluginRenderTimes.containsKey(renderInfo[0])) {
                   map.put("hyperPluginFrameRenderState", "1");
                   long duration = Long.parseLong(WebViewReporter.hyperPluginRenderTimes.get(renderInfo[0]))
                           - Long.parseLong(renderInfo[1]);
                   WebViewReporter.addCommonTags(map);
                   WebViewReporter.reportMetric("MTWebViewHyperPluginFrameRender", duration, map,
                           WebViewReporter.getExtraInfo());
                   // Removing the entry means a second run for the same id reports the missing
                   // state.
                   WebViewReporter.hyperPluginRenderTimes.remove(renderInfo[0]);
               } else {
                   map.put("hyperPluginFrameRenderState", "0");
                   WebViewReporter.addCommonTags(map);
                   // A duration of -1 together with state "0" marks a frame that has no recorded
                   // end time.
                   WebViewReporter.reportMetric("MTWebViewHyperPluginFrameRender", -1L, map,
                           WebViewReporter.getExtraInfo());
               }
               return;
           default:
               String networkType = NetworkUtils.getNetworkType();
               ((LoginNetworkHandler) payload).handleNetworkInfo(networkType);
               return;
       }

    }
}
