/*
 * Collects tags and metric value lists for one product and hands them to a sender as a
 * MetricBatchData snapshot. Values build up through addTag, addMetric and setPageName, which
 * return this for chaining. send queues the snapshot through the sender's MetricSink.add, while
 * sendAsync passes it to MetricSender.sendNow with a callback. Both send methods first add a
 * "version" tag and then clear tags, metrics and pageName, so each call starts a fresh batch.
 * platform and appVersion are static, so every instance shares them, and the first constructor
 * that finds them empty fills them.
 */
package com.dianping.monitor.impl;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.MonitorEnv;
import com.dianping.monitor.metric.MetricBatchData;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSender;
import com.dianping.monitor.metric.MetricSink;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * metric 批量上报.
 */
public class MetricBatch implements ReportCallback {

	public static String platform; // 平台
	public static String appVersion; // 上报APP版本
	public final String productId; // 产品id
	public final String unionId ; // 用户id
	public final ConcurrentHashMap<String, String> tags = new ConcurrentHashMap<String, String>();
	public final ConcurrentHashMap<String, List> metrics = new ConcurrentHashMap<String, List>();
	public volatile String pageName; // 页面名称
	/**
	 * Held as Object but cast to MetricSink in addMetric and send and to MetricSender in
	 * sendAsync, so the object passed in must implement both or those calls throw
	 * ClassCastException.
	 */
	public final Object sender;
	public String pushUrl;

	public MetricBatch(int productId, Context context) {
		this(context, productId, "");
	}

	public MetricBatch(Context context, int productId, String unionId ) {
		this(productId, context, unionId, MetricSenderImpl.getInstance(context));
	}

	public MetricBatch(int productId, Context context, String unionId, MetricSender sender) {
		if (TextUtils.isEmpty(platform)) {
			MetricBatch.platform = String.valueOf(1);
		}
		if (TextUtils.isEmpty(appVersion)) {
			MetricBatch.appVersion = String.valueOf(MonitorEnv.getAppVersion(context));
		}
		this.productId = String.valueOf(productId);
		// An empty or null unionId falls back to FileUtils2.getUnionId(), and a null result from
		// that is stored as "", so unionId is never null.
		if (TextUtils.isEmpty(unionId)) {
			unionId = FileUtils2.getUnionId();
		}
		this.unionId = unionId==null?"":unionId;
		this.sender = sender;
	}

	/**
	 * 设置当前页面.
	 * @param pageName 页面名字
	 * @return 当前metric 批次
	 */
	final public MetricBatch setPageName(String pageName) {
		// A null or empty name is ignored and the previous page name stays.
		if (!TextUtils.isEmpty(pageName)) {
			this.pageName = pageName;
		}
		return this;
	}

	public void setPushUrl(){
		pushUrl="https://live-monitor-broker.example/api/v1/push";
	}

	/**
	 * 添加 metric tag
	 * @param key
	 * @param value
	 * @return 当前metric 批次
	 */
	final public MetricBatch addTag(String key, String value) {
		if (key != null && value != null) {
			if (!"".equals(key)) {
				synchronized (this) {
					tags.put(key, value);
				}
			}
		}
		return this;
	}

	/**
	 * 添加一条 metric.
	 * @param metricName
	 * @param metricValues
	 * @see MetricBatch#send()
	 * @see MetricBatch#sendAsync(MetricSendCallback)
	 * @return 当前metric 批次
	 */
	final public MetricBatch addMetric(String metricName, List metricValues) {
		if (metricName != null && metricValues != null) {
			// The sample rate is out of 1000 and -1 means no sampling. Otherwise a random draw
			// from 0 to 999 must be below the rate: with a rate of 250, draws 0 to 249 keep the
			// metric (about a quarter of calls) and the rest return without storing it.
			int sampleRate = ((MetricSink) sender).getSampleRate(metricName); // 取1000 为分母
			if (sampleRate != -1) {
				int i = new java.util.Random().nextInt(1000);
				if (i >= sampleRate) {
					return this;
				}
			}

			if (!"".equals(metricName)) {
				synchronized (this) {
					// A second metric with the same name replaces the earlier list.
					metrics.put(metricName, metricValues);
				}
			}
		}
		return this;
	}

	/**
	 * 删除保存的 tag 和 metric，并清空 pageName
	 */
	final public void clear() {
		metrics.clear();
		tags.clear();
		pageName = "";
	}

	/**
	 * 发送当前批次数据.发送之后tags、metric和pageName会被清空.
	 * @see MetricBatch#sendAsync(MetricSendCallback)
	 */
	final public void send() {
		addTag("version", appVersion);
		synchronized (this) {
		try {
			// A batch with no metrics is dropped silently here, unlike sendAsync, which reports it
			// to the callback.
			if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(appVersion)&& !TextUtils.isEmpty(platform)) {
				if (!metrics.isEmpty()) {
					MetricBatchData data = new MetricBatchData();
					data.productId = productId;
					data.unionId = unionId ;
					// The maps are copied so that the clear() in finally does not empty the data
					// already handed to the sink.
					data.tags = new HashMap<String, String>(tags);
					data.metrics = new HashMap<String, List>(metrics);
					// Stored in whole seconds, e.g. 5999 ms becomes 5.
					data.timestamp = System.currentTimeMillis() / 1000;
					data.pageName = pageName;
					data.pushUrl = pushUrl;
					((MetricSink) sender).add(data);
				}
			}
		} finally {
			// Runs even when the checks fail or add throws, so the batch is always reset after
			// send.
			clear();
		}
		}
	}

	/**
	 * 立即发送当前批次数据.发送之后tags、metric和pageName会被清空.
	 * @param callback 发送回调
	 */
	final public void sendAsync(MetricSendCallback callback) {
		addTag("version", appVersion);


		// When productId, appVersion or platform is empty, the method returns without calling the
		// callback and without clearing the batch.
		if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(appVersion)&& !TextUtils.isEmpty(platform)) {
			if (metrics.isEmpty()) {
				callback.onNotSent(1002, null);
				return;
			}
			MetricBatchData data = new MetricBatchData();
			synchronized (this) {
			data.productId = productId;
			data.unionId = unionId ;
			data.tags = new HashMap<String, String>(tags);
			data.metrics = new HashMap<String, List>(metrics);
			data.timestamp = System.currentTimeMillis() / 1000;
			data.pageName = pageName;
			data.pushUrl = pushUrl;
			// Copying and clearing under the same lock that addTag and addMetric take means no
			// addition can land between the snapshot and the reset. The sendNow call itself runs
			// outside the lock.
			clear();
			}
			((MetricSender) sender).sendNow(data, callback);
		}
	}
}
