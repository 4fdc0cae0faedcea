/*
 * Holds one computed indicator: its start and end events, a numeric value, a tag map and a JSON
 * detail object with named step sections. Tags and step entries can be merged in until
 * setConsumed(true) is called, after which addTags and addDetails return at once. Mutating methods
 * synchronize on the instance, so merges from different threads do not interleave. addTags keeps
 * existing tag keys.
 */
package com.meituan.android.common.weaver.impl.rules;

import android.text.TextUtils;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Map;

import org.json.JSONObject;

public class IndicatorData {

  private JSONObject detail;
  private Map<String, Object> extra;
  private long value;
  private WeaverEvent start;
  private  WeaverEvent end;
  /**
   * Zero until it is set; setConsumed records an attach cost only when this value is positive.
   */
  private  long attachDataStartTime;
  /**
   * Once true, addTags and addDetails do nothing.
   */
  private boolean consumed;
  Map<String, Object> customLinkMap;

  public IndicatorData(WeaverEvent start, WeaverEvent end, Map<String, Object> extra,
      JSONObject detail, long value, Map<String, Object> customLinkMap) {
    this.start = start;
    this.end = end;
    this.extra = extra;
    this.detail = detail;
    this.value = value;
    this.customLinkMap = customLinkMap;
  }

  public synchronized void addBizDetails(Map<String, Object> sBizStepMap) {
    if (detail == null) {
      return;
    }
    // The step section is looked up inside detail. If detail holds no JSONObject under that name,
    // addDetails receives null and returns.
    addDetails(detail.optJSONObject("ffp_biz_step"), sBizStepMap);
  }

  public synchronized void addContainerDetails(Map<String, Object> sContainerStep) {
    if (detail == null) {
      return;
    }
    addDetails(detail.optJSONObject("ffp_container_step"), sContainerStep);
  }

  /**
   * 往指定的 JSON 对象中插入数据,已存在的 key 不覆盖
   *
   * @param detail 插入到哪个对象
   * @param busiTagsMap 要插入的数据
   */
  public synchronized void addDetails(JSONObject detail, Map<String, Object> busiTagsMap) {
    if (consumed) {
      return;
    }
    if (detail == null || busiTagsMap == null || busiTagsMap.isEmpty()) {
      return;
    }
    for (Map.Entry<String, Object> entry : busiTagsMap.entrySet()) {
      if (entry == null) {
        continue;
      }
      String key = entry.getKey();
      Object value = entry.getValue();
      // Empty keys and null values are skipped. A key is also skipped only when its current value
      // is a JSON object; a key holding a string or number is passed to safePut.
      boolean condition = TextUtils.isEmpty(key) || value == null
          || detail.optJSONObject(key) != null;
      if (condition) {
        continue;
      }
      FFPUtil.safePut(detail, key, value);
    }
  }

  public synchronized void addSdkDetails(Map<String, Object> sSdkStep) {
    if (detail == null) {
      return;
    }
    addDetails(detail.optJSONObject("ffp_sdk_step"), sSdkStep);
  }

  public synchronized void addTags(Map<String, Object> tags) {
    if (consumed) {
      return;
    }
    if (tags == null || tags.isEmpty()) {
      return;
    }
    for (Map.Entry<String, Object> entry : tags.entrySet()) {
      // Existing tags win: if extra maps "a" to 1, an incoming "a" to 2 is ignored. This loop
      // expects extra to be non-null.
      if (extra.containsKey(entry.getKey())) {
        continue;
      }
      extra.put(entry.getKey(), entry.getValue());
    }
  }

  public Map<String, Object> getCustomLinkMap() {
    return customLinkMap;
  }

  public String getDetail() {
    try {
      // A serialization failure is caught and reported as an empty string, the same as a missing
      // detail.
      return detail != null ? detail.toString() : "";
    } catch (Throwable t) {
      Logger.getLogger().d("catch IndicatorData.getDetail ");
      return "";
    }
  }

  public WeaverEvent getEnd() {
    return end;
  }


  public WeaverEvent getStart() {
    return start;
  }

  public synchronized Map<String, Object> getTags() {
    return extra;
  }

  public long getValue() {
    return value;
  }

  public synchronized void setAttachDataStartTime(long attachDataStartTime) {
    this.attachDataStartTime = attachDataStartTime;
  }

  public synchronized void setConsumed(boolean consumed) {
    this.consumed = consumed;
    // Stores the time elapsed since attachDataStartTime in extra. For example, a start of 1000 and
    // a current time of 1250 gives 250. The entry is written on every call, including
    // setConsumed(false), and it goes in even though consumed now blocks addTags.
    if(attachDataStartTime > 0){
      extra.put("ffp_attach_data_cost", System.currentTimeMillis() - attachDataStartTime);
    }
  }
}
