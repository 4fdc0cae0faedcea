/*
 * Forwards tracking calls from script code unchanged to AdjustTracker: a plain event by slug, and
 * a revenue event whose amount and currency stay strings.
 */
package com.sankuai.sailor.baseadapter.extension.courier.mach.module;

import com.sankuai.sailor.baseadapter.extension.courier.adjust.AdjustTracker;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

// mach bridge 埋点
public class SLAdjust extends MPModule {
  public SLAdjust(MPContext context) {
    super(context);
  }

  @JSMethod(methodName = "trackEvent")
  public void trackEvent(String slug) {
    AdjustTracker.trackEvent(slug);
  }

  @JSMethod(methodName = "trackRevenueEvent")
  public void trackRevenueEvent(String slug, String revenue, String currency) {
    AdjustTracker.trackRevenueEvent(slug, revenue, currency);
  }

}
