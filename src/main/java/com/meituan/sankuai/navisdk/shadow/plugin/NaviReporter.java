/*
 * Process-wide singleton that forwards metric events to a RaptorProxy after adding tags for
 * navigation version, device level, network type and operator name. init must run before report,
 * because report drops every event while raptor is null. reportCrossroadError builds the tag map
 * for one fixed event name and then goes through report.
 */
package com.meituan.sankuai.navisdk.shadow.plugin;

import com.meituan.metrics.util.DeviceUtil;
import com.meituan.sankuai.navisdk.shadow.constant.MtNaviDynDataHolderSafety;
import com.meituan.sankuai.navisdk.shadow.init.InfoProvider;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.RaptorProxy;

import java.util.HashMap;
import java.util.List;

public final class NaviReporter {

  public volatile static NaviReporter instance;

  /**
   * Double-checked locking. The volatile field lets the unlocked first check see a fully built
   * instance, and the second check inside the lock stops two racing threads from each creating
   * one.
   */
  public static NaviReporter getInstance() {
    if (instance == null) {
      synchronized (NaviReporter.class) {
        if (instance == null) {
          instance = new NaviReporter();
        }
      }
    }
    return instance;
  }

  public RaptorProxy raptor;
  public int appId;
  public String appKey;

  /**
   * Only the first call takes effect. Once raptor is set, later calls with another appId or key
   * are ignored, so the reporter keeps its first identity for the life of the process.
   */
  public final void init(int appId, String appkey) {
    if (raptor == null) {
      // 初始化raptor上报
      raptor = new RaptorProxy(appId, appkey);  // 创建实例
      this.appId = appId;
      this.appKey = appkey;
    }
  }

  public final void report(String event, List values, HashMap tags) {
    if (raptor != null) {
      InfoProvider infoProviderForNaviInit = MtNaviDynDataHolderSafety.infoProviderForNaviInit;
      if (infoProviderForNaviInit != null) {
        // The caller's map is written into directly, so a tags map passed in comes back holding
        // the four extra keys. A fresh map is made only when none was given. If the info provider
        // is null, tags stay exactly as passed, which may be null.
        if (tags == null) {
          tags = new HashMap();
        }
        tags.put("naviVersion", infoProviderForNaviInit.getNaviVersion());
        tags.put("deviceLevel",  String.valueOf(DeviceUtil.getDeviceLevel(AppProxy.getContext())));
        tags.put("network",  String.valueOf(AppProxy.getNetworkType()));
        tags.put("operator", AppProxy.getNetworkOperatorName());
      }

      raptor.report(appId, event, values, tags, appKey, null, "");
    }
  }

  public final void reportCrossroadError(String tag, String uuid, List value) {
    HashMap<String, String> map = new HashMap();
    map.put("errorType", tag);
    map.put("errTag", uuid);
    report("mt_navi_crossroad_upload_error", value, map);
  }

}
