/*
 * Keeps the remote log and sensor configuration in a private SharedPreferences file and applies it
 * to the location engine and the upload settings. initCacheData replays the stored copy at
 * startup. init registers a change callback under the "navilocate" key, passing device and app
 * parameters. Each pushed update is written to the file, read back, rewritten for log model by
 * trans2LogModel, and applied the same way. init calls getSharePreference before registering the
 * callback, because the callback writes only through the cached sInstance.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.pos.utils.RaptorUtil;
import com.meituan.sankuai.navisdk.shadow.proxy.HornProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.LoganProxy;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;
import com.meituan.uploadfile.utils.BabelReporter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigCenter {
	private static final String TAG = "ConfigCenter";
	private static SharedPreferences sInstance;
	private static final String LOCATENAVI_NEW_LOGGER_CONFIG = "logger";
	// logger开关总控
	private static final String LOCATENAVI_CONFIG = "log_switch";
	// 是否开启传感器
	private static final String LOCATENAVI_IS_START_SENSOR = "isStartSensor";
	/**
	 * The last config applied after trans2LogModel; null when nothing is stored or the rewrite
	 * failed.
	 */
	private static String mslog_vaule;
	private static final String CONFIG_CONTER = "location_config_center_file";
	private static ApplicationInfo applicationInfo;

	/**
	 * Opens the file once, using double-checked locking on the class. Returns null for a null
	 * Context (error event 1) or when opening throws (event 2). In the second case sInstance stays
	 * null, so the next call retries.
	 */
	public static SharedPreferences getSharePreference(Context paramContext) {
		if(paramContext == null) {
			RaptorUtil.getInstance().sendSPErrorEvent(1);
			return null;
		}
		if(sInstance == null) {
			synchronized(ConfigCenter.class) {
				try{
					if(sInstance == null) {
						sInstance = paramContext.getApplicationContext().getSharedPreferences(CONFIG_CONTER, Context.MODE_PRIVATE);
					}
				}catch(Exception e) {
					RaptorUtil.getInstance().sendSPErrorEvent(2);
				}
			}
		}
		return sInstance;
	}

	public synchronized static void initCacheData(Context context) {
		LocateModeCache.getInstance().init(context);
		LocateModeCache.getInstance().initEngineMode();
		try {
			SharedPreferences sh = getSharePreference(context);
			if(sh == null) {
				RaptorUtil.getInstance().sendSPErrorEvent(5);
				return;
			}
			String mslog_vaule_temp = sh.getString(LOCATENAVI_CONFIG, null);
			mslog_vaule = trans2LogModel(mslog_vaule_temp);
			if (!TextUtils.isEmpty(mslog_vaule)) {
				EngineInstance.getInstance().setCloudSwitch(mslog_vaule, context);
			}
			if (!TextUtils.isEmpty(mslog_vaule)) {
				String tempLogger = new JSONObject(mslog_vaule).optString(
						LOCATENAVI_NEW_LOGGER_CONFIG, "");
				UploadCloudConfig.getInstance().loadSettings(tempLogger);
			}
			// startSensor changes only when the key exists; otherwise it keeps its current value.
			if (sh.contains(LOCATENAVI_IS_START_SENSOR)) {
				boolean flag = sh.getBoolean(
						LOCATENAVI_IS_START_SENSOR, true);
				UploadCloudConfig.getInstance().startSensor = flag;
			}
		} catch (Exception e) {
			// Any failure, including malformed stored JSON, is reported with code 301 and skips
			// the remaining steps.
			BabelReporter.init(context);
			BabelReporter.reportLog(301, "exception", "initCacheData ");
		}
	}

	public static synchronized void init(final Context context) {
		LocateModeCache.getInstance().init(context);
		LocateModeCache.getInstance().initEngineMode();
		// Called for its side effect: it fills sInstance, which the change callback writes
		// through.
		getSharePreference(context);
		applicationInfo = ApplicationInfo.getInstance(context);
		LoganProxy.w("Shadow-MtNavi-ConfigCenter-- ConfigCenter#init, Horn注册请求参数-cityId:" + applicationInfo.getCityId(), 3);
		String cityIdValue = applicationInfo.getCityId();
		HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
		paramHashMap.put("locatenaviVersion", "5.7.200.1.22-keeta");
		paramHashMap.put("packageName", applicationInfo.getPackageName());
		paramHashMap.put("uuid", applicationInfo.getUUID());
		paramHashMap.put("appVersion",applicationInfo.getPlatformVersion());
		paramHashMap.put("model", Build.MODEL);
		paramHashMap.put("brand", Build.BRAND);
		paramHashMap.put("osVersion", Build.VERSION.RELEASE);
		paramHashMap.put("adcode", applicationInfo.getAdCode());
		String gc = getAppChannel("com.meituan.android.base.BaseConfig", "channel");
		paramHashMap.put("googleChannel", gc);
		paramHashMap.put("cityId",  cityIdValue);
		paramHashMap.put("apkAbi", Build.CPU_ABI);
		HornProxy.HornProxyCallBack localNavigationHornCallback = new HornProxy.HornProxyCallBack() {

			@Override
			public void onChanged(boolean isSuc, String contentStr) {
				try {
					BabelReporter.init(context);
					BabelReporter.reportLog(301, "ConfigCenter::init::onChange", contentStr);
					JSONObject localJSONObject = new JSONObject(contentStr);
					if(sInstance == null) {
						RaptorUtil.getInstance().sendSPErrorEvent(3);
						return;
					}
					SharedPreferences.Editor localEditor = sInstance.edit();
					// A payload with a "logger" key is stored whole. One with only a "log_switch"
					// key stores that key's string value instead. Anything else writes nothing,
					// and the value already stored is re-applied below.
					if (localJSONObject.has(LOCATENAVI_NEW_LOGGER_CONFIG)) {
						localEditor.putString(LOCATENAVI_CONFIG, contentStr);
						localEditor.apply();
					} else if (localJSONObject.has(LOCATENAVI_CONFIG)) {
						localEditor.putString(LOCATENAVI_CONFIG, localJSONObject.optString(LOCATENAVI_CONFIG, ""));
						localEditor.apply();
					}
					SharedPreferences sharePreference = getSharePreference(context);
					if(sharePreference == null) {
						RaptorUtil.getInstance().sendSPErrorEvent(4);
						return;
					}
					String mslog_vaule_temp = sharePreference.getString(LOCATENAVI_CONFIG, null);
					mslog_vaule = trans2LogModel(mslog_vaule_temp);
					if (!TextUtils.isEmpty(mslog_vaule)) {
						EngineInstance.getInstance().setCloudSwitch(mslog_vaule, context);
					}
					if (!TextUtils.isEmpty(mslog_vaule)) {
						// From here localJSONObject holds the stored config, so the isStartSensor
						// check reads that; it reads the raw payload only when nothing usable was
						// stored. Example: the payload {"logger":{...},"isStartSensor":false} is
						// stored whole, read back here, and sets startSensor to false.
						localJSONObject = new JSONObject(mslog_vaule);
						String tempLogger = localJSONObject.optString(
								LOCATENAVI_NEW_LOGGER_CONFIG, "");
						UploadCloudConfig.getInstance().loadSettings(tempLogger);
					}
					if (localJSONObject.has(LOCATENAVI_IS_START_SENSOR)) {
						boolean flag = localJSONObject.optBoolean(
								LOCATENAVI_IS_START_SENSOR, true);
						UploadCloudConfig.getInstance().startSensor = flag;
					}
				} catch (Throwable e) {
					BabelReporter.reportLog(301, "exception", "ConfigCenter::init::onChange " + e.getLocalizedMessage());
					return;
				}
			}
		};
		if(LocateController.getInstance().isTestHornEnv()) {
			HornProxy.debug("navilocate", true);
		}
		HornProxy.register("navilocate",
				localNavigationHornCallback,
				paramHashMap);
	}
	
	/**
	 * Returns "" for any non-empty containerName and null for a null or empty one; channelKey does
	 * not affect the result.
	 */
	private static String getAppChannel(String containerName, String channelKey) {
		String str = null;
		if (containerName != null && (!TextUtils.isEmpty(containerName)))
			str = "";
		return str;
	}

	/**
	 * Outside log model, returns logStr unchanged. In log model, sets "channel" to 0 in every
	 * object under logger.tagConfig, so {"logger":{"tagConfig":{"a":{"channel":2}}}} becomes
	 * {"logger":{"tagConfig":{"a":{"channel":0}}}}.
	 */
	private static String trans2LogModel(String logStr) {
		if (LocateController.getInstance().isAtLogModel()) {
			if (!TextUtils.isEmpty(logStr)){
				try {
					JSONObject logJson = new JSONObject(logStr);
					JSONObject loggerJson = logJson
							.optJSONObject(LOCATENAVI_NEW_LOGGER_CONFIG);
					JSONObject tagConfigJsonObject = loggerJson
							.optJSONObject("tagConfig");
					JSONArray tagNameArray = tagConfigJsonObject.names();
					int lenth = tagNameArray.length();
					for (int i = 0; i < lenth; i++) {
						JSONObject nameJsonObject = tagConfigJsonObject.optJSONObject(tagNameArray.getString(i));
						nameJsonObject.put("channel", 0);
					}
					logStr = logJson.toString();
				} catch (Exception e) {
					// A missing logger or tagConfig object, an empty tagConfig (names() returns
					// null) or a non-object tag entry throws above. The whole config then becomes
					// null and is not applied.
					logStr = null;
					BabelReporter.reportLog(300, "trans logger channel to 0 error ",
							e.getLocalizedMessage());
				}
			}
		}
		return logStr;
	}
}
