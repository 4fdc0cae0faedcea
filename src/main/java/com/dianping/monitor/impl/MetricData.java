/*
 * Holds the fields of one metric record and serialises them into a compact JSON string, giving
 * each field a single-letter key from a to r in declaration order. toJson builds the object, using
 * toJsonObject for the tags and metrics maps. If building the JSON throws, it logs the exception
 * and returns an empty string.
 */
package com.dianping.monitor.impl;

import com.dianping.monitor.MonitorHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * local metric data format.
 */
public final class MetricData {

	// @field -----------  common field ----------------
	public String appId;

	public String unionId;

	public String pageName;

	public String referrer;

	public HashMap<String, String> tags;


	// metric data field
	public int successCount;

	public int timeoutCount;

	public int failCount;

	public int retryCount;

	public HashMap<String, String> metrics;

	public int maxValue;

	public int minValue;

	public int sampleCount;

	// system info
	public String networkType;

	public String osVersion;

	public String deviceModel;

	public String appVersion;

	public String timestamp;


	public static String toJson(MetricData data) {
		StringBuilder builder = new StringBuilder();
		try {
			JSONObject json = new JSONObject();
			json.put("a", data.appId);
			json.put("b", data.unionId);
			json.put("c", data.pageName);
			json.put("d", data.referrer);


			// A null map is left out of the output entirely rather than written as an empty
			// object.
			if (data.tags != null) {
				json.put("e", toJsonObject(data.tags));
			}
			// The int counters are always written, so an unset counter appears as 0.
			json.put("f", data.successCount);
			json.put("g", data.timeoutCount);
			json.put("h", data.failCount);
			json.put("i", data.retryCount);

			if (data.metrics != null) {
				json.put("j", toJsonObject(data.metrics));
			}
			json.put("k", data.maxValue);
			json.put("l", data.minValue);
			json.put("m", data.sampleCount);

			json.put("n", data.networkType);
			json.put("o", data.osVersion);
			json.put("p", data.deviceModel);
			json.put("q", data.appVersion);
			json.put("r", data.timestamp);
			builder.append(json.toString());
		} catch (Exception e) {
			MonitorHelper.logException(e);
		}
		// After an exception the builder is still empty, so callers get "" rather than partial
		// JSON.
		return builder.toString();
	}


	public static JSONObject toJsonObject(Map<String, String> map) {
		JSONObject result = new JSONObject();
		if (map != null && !map.isEmpty()) {
			Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				// Entries with a null key or value are skipped, so a map whose entries are all
				// null yields {}.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				try {
					result.put(entry.getKey(), entry.getValue());
				} catch (Exception e) {
					MonitorHelper.logException(e);
				}
			}
		}
		return result;
	}
}
