/*
 * Answers the metrics provider's two queries: it asks the page stack for the page record that
 * matches an indicator start time, and reads a tag map from activities that implement FFPTags.
 */
package com.meituan.android.common.weaver.impl.rfc;

import android.app.Activity;

import com.meituan.android.common.weaver.impl.PageStacker;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPTags;
import com.meituan.metrics.MetricsFFPProvider;

import java.util.Collections;
import java.util.Map;

public class MetricsFFPImpl implements MetricsFFPProvider {


  @Override
  public Map<String, Object> getFFPRefInfo(long indicatorStartTime) {
    Logger.getLogger().d("getFFPRefInfo indicatorStartTime:", indicatorStartTime);
    // The lookup result is logged and then returned unchanged.
    Map<String, Object> lastPage = PageStacker.getInstance().getLastPage(indicatorStartTime);
    Logger.getLogger().d("getFFPRefInfo lastPage:", lastPage);
    return lastPage;
  }

  @Override
  public Map<String, Object> getFFPTags(Activity activity) {
    // Activities without FFPTags get an immutable empty map, and so does a null activity, since it
    // fails instanceof.
    if (activity instanceof FFPTags) {
      return ((FFPTags) activity).ffpTags();
    }
    return Collections.emptyMap();
  }
}
