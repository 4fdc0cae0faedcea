/*
 * Collects metric samples, tags and a JSON object of extras into one MetricBatch, then sends that
 * batch according to a sampling rate. Callers chain addValues, addTags and addExtra on one
 * instance and finish with a sendRaptor overload. Each overload adds device and app details, then
 * hands off to uploadWithSampleRate. Extras live in the extraJson field and tags and metrics live
 * in the batch, so an instance carries state from one call to the next. The public String
 * constants name metric keys.
 */
package com.meituan.android.common.unionid.oneid.log;

import android.content.Context;
import android.support.v4.media.RandomAndTextSteps;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dianping.monitor.impl.MetricBatch;
import com.dianping.monitor.metric.MetricSendCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.common.unionid.oneid.util.I18nUtils;
import com.meituan.android.common.unionid.oneid.util.LogUtils;
import com.meituan.metrics.util.DeviceUtil;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * raptor上报工具类
 * 封装raptor方法，实现采样上报
 */
public class OneidRaptorManager {
  /**
   * Sampling rates are percentages; only this exact value skips the random check and always sends.
   */
  private static final int MAX_SAMPLE_RATE = 100;

  /** #指标：OneID register/update网络耗时 unionid_register_network_time_consume  */
  public static final String UNIONID_REGISTER_NETWORK_TIME_CONSUME =
      "unionid_register_network_time_consume";
  /** #指标：OneID register端到端耗时 unionid_register_full_link_time_consume  */
  public static final String UNIONID_REGISTER_FULL_LINK_TIME_CONSUME =
      "unionid_register_full_link_time_consume";
  /** #指标：OneID register网络成功率  */
  public static final String UNIONID_REGISTER_NETWORK_SUCCESS_RATE =
      "unionid_register_network_succ_rate";
  /** #指标：OneID register Client处理时长（网络请求除开） unionid_register_client_time_consume  */
  public static final String UNIONID_REGISTER_CLIENT_TIME_CONSUME =
      "unionid_register_client_time_consume";

  /** #指标：OneID update网络耗时 unionid_update_network_time_consume  */
  public static final String UNIONID_UPDATE_NETWORK_TIME_CONSUME =
      "unionid_update_network_time_consume";
  /** #指标：OneID update端到端耗时 unionid_update_full_link_time_consume  */
  public static final String UNIONID_UPDATE_FULL_LINK_TIME_CONSUME =
      "unionid_update_full_link_time_consume";
  /** #指标：OneID update网络成功率  */
  public static final String UNIONID_UPDATE_NETWORK_SUCCESS_RATE =
      "unionid_update_network_succ_rate";
  /** #指标：OneID update Client处理时长（网络请求除开） unionid_update_client_time_consume  */
  public static final String UNIONID_UPDATE_CLIENT_TIME_CONSUME =
      "unionid_update_client_time_consume";

  public static final String UNIONID_DIFFERENT_WITH_CACHE = "unionid_diffrent_with_cache";

  /** #指标：UUID register/update网络耗时 uuid_register_network_time_consume  */
  public static final String UUID_REGISTER_NETWORK_TIME_CONSUME =
      "uuid_register_network_time_consume";
  /** #指标：UUID register端到端耗时 uuid_register_full_link_time_consume  */
  public static final String UUID_REGISTER_FULL_LINK_TIME_CONSUME =
      "uuid_register_full_link_time_consume";
  /** #指标：UUID register网络成功率  */
  public static final String UUID_REGISTER_NETWORK_SUCCESS_RATE =
      "uuid_register_network_succ_rate";
  /** #指标：UUID register Client处理时长（网络请求除开） uuid_register_client_time_consume  */
  public static final String UUID_REGISTER_CLIENT_TIME_CONSUME =
      "uuid_register_client_time_consume";

  /** #指标：UUID update网络耗时 uuid_update_network_time_consume  */
  public static final String UUID_UPDATE_NETWORK_TIME_CONSUME =
      "uuid_update_network_time_consume";
  /** #指标：UUID update端到端耗时 uuid_update_full_link_time_consume  */
  public static final String UUID_UPDATE_FULL_LINK_TIME_CONSUME =
      "uuid_update_full_link_time_consume";
  /** #指标：UUID update网络成功率  */
  public static final String UUID_UPDATE_NETWORK_SUCCESS_RATE =
      "uuid_update_network_succ_rate";
  /** #指标：UUID update Client处理时长（网络请求除开） uuid_update_client_time_consume  */
  public static final String UUID_UPDATE_CLIENT_TIME_CONSUME =
      "uuid_update_client_time_consume";

  public static final String UUID_DIFFERENT_WITH_CACHE = "uuid_diffrent_with_cache";

  /**
   * One batch per instance; every tag, metric and page name set through this class accumulates
   * here until a send.
   */
  private final MetricBatch mMetricMonitorService;
  private final Context mContext;
  /**
   * Created lazily by addExtra or addBaseExtra and never reset in this class, so keys from earlier
   * calls remain on later sends, with a repeated key overwriting its old value.
   */
  private JSONObject extraJson;

  /**
   * 创建实例
   *
   * @param context applicationContext
   */
  public OneidRaptorManager(Context context) {
    mMetricMonitorService = new MetricBatch(context, 623, "");
    // The context is reused later for the package name, the appVersion tag and the device extras.
    this.mContext = context;
  }

  /**
   * 添加基础tag
   *
   * @param context applicationContext
   */
  private void addBaseTags(Context context) {
    // Without a context the appVersion tag is skipped, but a region tag is still added.
    if (context != null) {
      mMetricMonitorService.addTag("appVersion", AppUtil.getApplicationVersion(context));
    }
    I18nUtils.I18nInfo i18nInfo = I18nUtils.getI18nInfo();
    // Missing I18n info or an empty region falls back to the literal "unknown", so the region tag
    // is set on every call.
    if (i18nInfo != null && !TextUtils.isEmpty(i18nInfo.getRegion())) {
      mMetricMonitorService.addTag("region", i18nInfo.getRegion());
    } else {
      mMetricMonitorService.addTag("region", "unknown");
    }
  }

  /**
   * 添加基础extra
   *
   * @param context applicationContext
   */
  private void addBaseExtra(Context context) {
    if (context == null) {
      return;
    }
    if (extraJson == null) {
      extraJson = new JSONObject();
    }
    // Any failure inside this block is swallowed, so keys put before the failing call stay in
    // extraJson and later ones are skipped; deviceLevel is only added when the lookup returns
    // non-null.
    try {
      extraJson.put("osVersion", AppUtil.getOSVersion(context));
      extraJson.put("deviceModel", AppUtil.getDeviceModel(context));
      extraJson.put("brand", AppUtil.getBrand(context));
      DeviceUtil.LEVEL deviceLevel = DeviceUtil.getDeviceLevel(context);
      if (deviceLevel != null) {
        extraJson.put("deviceLevel", deviceLevel.name());
      }
      extraJson.put("language", AppUtil.getCurrentLanguage(context));
      extraJson.put("sdkVersion", "3.0.18-i18n");
      extraJson.put("timeZone", AppUtil.getCurrentTimeZone());
      extraJson.put("localid", AppUtil.getLocalId(context));
    } catch (Throwable ignore) {
    }
  }

  /** 根据采样率进行上报 */
  private void uploadWithSampleRate(int sampleRate) {
    // At exactly MAX_SAMPLE_RATE the batch is sent unconditionally; LOG_SWITCH only chooses
    // between sendAsync, whose callback ignores both outcomes, and a plain send().
    if (sampleRate == MAX_SAMPLE_RATE) {
      if (LogUtils.LOG_SWITCH) {
        mMetricMonitorService.sendAsync(
            new MetricSendCallback() {
              @Override
              public void onSent() {
              }

              @Override
              public void onNotSent(int errorCode, @Nullable Object o) {
              }
            });
      } else {
        mMetricMonitorService.send();
      }
    } else if (sampleRate >= RandomAndTextSteps.randomBelow(MAX_SAMPLE_RATE)) {
      mMetricMonitorService.send();
    }
  }

  /**
   * 添加extra
   *
   * @param key extra名;
   * @param value extra值;
   * @return OneidRaptorManager 实例, 可链式接口调用其它方法
   */
  public OneidRaptorManager addExtra(String key, String value) {
    if (extraJson == null) {
      extraJson = new JSONObject();
    }
    try {
      // A JSONException on put is ignored, and the instance is returned either way so chaining
      // continues.
      extraJson.put(key, value);
    } catch (JSONException e) {

    }
    return this;
  }

  public OneidRaptorManager addTags(String key, String value) {
    mMetricMonitorService.addTag(key, value);
    return this;
  }

  public OneidRaptorManager addTags(String key, int value) {
    // The int is turned into its decimal string, so 5 becomes "5", and is then stored like any
    // other tag.
    mMetricMonitorService.addTag(key, value + "");
    return this;
  }

  /**
   * 添加指标值
   *
   * @param key 指标名
   * @param value 指标Number值
   * @return OneidRaptorManager 实例, 可链式接口调用其它方法
   */
  public OneidRaptorManager addValues(String key, Number value) {
    // A null value, an empty package name or an empty key each make this a silent no-op that still
    // returns this.
    if (value == null) {
      return this;
    }
    String appName = AppUtil.getPackageName(mContext);
    if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(key)) {
      return this;
    }
    // The metric name is built by VideoEventAndStringSteps.concat from the package name, "_android_" and the key. Each call
    // records one float sample.
    mMetricMonitorService.addMetric(
        androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(appName, "_android_", key), Collections.singletonList(value.floatValue()));
    return this;
  }

  /**
   * 构建message并按采样率发送上报
   *
   * @param sampleRate 采样率;
   */
  public void sendRaptor(int sampleRate) {
    // Base extras are merged into extraJson first, so the page name set below includes them
    // alongside anything added through addExtra.
    addBaseExtra(mContext);
    addBaseTags(mContext);
    // With a non-null mContext, addBaseExtra has already created extraJson. A null context with no
    // earlier addExtra call leaves extraJson null, so no page name is set.
    if (extraJson != null) {
      try {
        mMetricMonitorService.setPageName(extraJson.toString());
      } catch (Throwable ignored) {
      }
    }
    uploadWithSampleRate(sampleRate);
  }

  /**
   * 构建message并按采样率发送上报
   *
   * @param sampleRate 采样率;
   * @param jsonObject extra内容;
   */
  public void sendRaptor(int sampleRate, JSONObject jsonObject) {
    // Here the page name comes only from the passed JSON, serialized before addBaseExtra runs. The
    // base extras added afterwards go into extraJson but not into this page name.
    if (jsonObject != null) {
      mMetricMonitorService.setPageName(jsonObject.toString());
    }
    addBaseTags(mContext);
    addBaseExtra(mContext);
    uploadWithSampleRate(sampleRate);
  }

}
