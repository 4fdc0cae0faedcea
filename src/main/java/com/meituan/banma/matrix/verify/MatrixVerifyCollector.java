/*
 * Records, per model key, which script operations a model calls while collection is on, building a
 * ModelDetail of features, timer, report link types and events. start and stop toggle one global
 * flag whatever key is passed, and collect does nothing while it is off. Report operations also
 * cache their payload in FeatureManager under case_data_report_ names. Malformed arguments are
 * caught and logged, so collection never throws to the caller.
 */
package com.meituan.banma.matrix.verify;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.feature.FeatureManager;
import com.meituan.banma.matrix.utils.IotJson;
import com.meituan.banma.matrix.verify.bean.ModelDetail;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MatrixVerifyCollector {
  private static final String TAG = "MatrixVerifyCollector";

  /**
   * A single flag for all model keys, so stopping collection for one model stops it for every
   * model.
   */
  private final AtomicBoolean collect = new AtomicBoolean(false);
  /**
   * A plain HashMap; details persist until clear removes a key.
   */
  private final Map<String, ModelDetail> modelDetailMap = new HashMap<>();

  public static MatrixVerifyCollector getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private MatrixVerifyCollector() {
  }

  public void clear(String modelKey) {
    modelDetailMap.remove(modelKey);
  }

  public void collect(String modelKey, String op, Object[] args) {
    if (!collect.get()) {
      return;
    }
    ModelDetail detail = modelDetailMap.get(modelKey);
    if (detail == null) {
      detail = new ModelDetail();
      modelDetailMap.put(modelKey, detail);
    }
    try {
      // The op is recorded before the switch, so unknown ops and ops whose arguments later fail
      // are still listed.
      detail.ops.add(op);
      switch (op) {
        case "feature":
        case "featureByInterval":
        case "_feature":
        case "_featureByInterval":
          // 只缓存 feature 名称
          String name = String.valueOf(args[0]).replaceAll("[_][0-9]+", "[*]");
          detail.features.add(name);
          break;
        case "nativeTimer":
          // The second argument must be a Number; fractional values are truncated by intValue.
          detail.timer = ((Number) args[1]).intValue();
          break;
        case "cacheFeature":
          // 只缓存 feature 名称
          detail.cacheFeatures.add((String) args[0]);
          break;
        // harReport and report use fixed link types 17 and 20 and mark the model as not real-time.
        case "harReport":
          FeatureManager.getInstance().cacheNewFeature("case_data_report_content_17", args[0]);
          detail.reportLinkType.add("17");
          detail.realTime = false;
          break;
        case "report":
          FeatureManager.getInstance().cacheNewFeature("case_data_report_content_20", args[0]);
          detail.reportLinkType.add("20");
          detail.realTime = false;
          break;
        case "matrixEventReport":
          // args[0] must be a JSON array of objects with a "key". Each object caches "ext" if
          // present, or else "time" as a long, then appends its key to reportEvent.
          JsonArray jsonArray = IotJson.parse((String) args[0]).getAsJsonArray();
          for (int i = 0; i < jsonArray.size(); i++) {
            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
            String featureName = "case_data_report_event_" + jsonObject.get("key").getAsString();
            if (jsonObject.get("ext") == null) {
              FeatureManager.getInstance().cacheNewFeature(featureName, jsonObject.get("time").getAsLong());
            } else {
              FeatureManager.getInstance().cacheNewFeature(featureName, jsonObject.get("ext"));
            }
            detail.reportEvent.add(jsonObject.get("key").getAsString());
          }
          break;
        case "matrixIpcEvent":
          String iotLog = "case_data_report_event_" + args[0];
          FeatureManager.getInstance().cacheNewFeature(iotLog, args[1]);
          detail.reportEvent.add((String) args[0]);
          break;
        case "ioTDataReport":
          // args[3] is the payload, and only the first element is kept when it is an array.
          // args[2] is the link type, and args[0] is a Boolean real-time flag; a null flag fails
          // on unboxing.
          JsonElement jsonElement = IotJson.parse((String) args[3]);
          JsonElement jsonObj;
          if (jsonElement.isJsonArray()) {
            jsonObj = jsonElement.getAsJsonArray().get(0);
          } else {
            jsonObj = jsonElement.getAsJsonObject();
          }
          String iotLogName = "case_data_report_content_" + args[2];
          FeatureManager.getInstance().cacheNewFeature(iotLogName, jsonObj);
          detail.reportLinkType.add((String) args[2]);
          detail.realTime = (Boolean) args[0];
          break;
        case "safetyDataReport":
          // args[4] is the link type and args[5] the cached payload; realTime is left unchanged.
          String name1 = "case_data_report_content_" + args[4];
          FeatureManager.getInstance().cacheNewFeature(name1, args[5]);
          detail.reportLinkType.add((String) args[4]);
          break;
      }
    } catch (Throwable throwable) {
      // Catches cast, index and JSON errors alike. Anything this case added before the failure
      // stays in the detail.
      LogUtils.d(TAG, modelKey + " collect " + op + " failed: " + Log.getStackTraceString(throwable));
    }
  }

  public ModelDetail modelDetail(String key) {
    // Null when nothing was collected for the key or after clear.
    return modelDetailMap.get(key);
  }

  public void start(String modelKey, int modelType, String detail) {
    // The arguments are only logged; they do not scope collection to that model.
    LogUtils.d(TAG, modelKey + " start collect " + modelType + " " + detail);
    collect.set(true);
  }

  public void stop(String modelKey, int modelType, String detail) {
    LogUtils.d(TAG, modelKey + " stop collect " + modelType + " " + detail);
    collect.set(false);
  }

  /**
   * The holder class is initialized on the first getInstance call, and JVM class initialization
   * creates exactly one instance.
   */
  public static final class SingletonHolder {
    private static final MatrixVerifyCollector INSTANCE = new MatrixVerifyCollector();

    private SingletonHolder() {
    }
  }
}
