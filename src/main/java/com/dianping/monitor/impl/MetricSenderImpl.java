/*
 * A process-wide metric sender that wraps one MetricCollector. Batches go in through add or
 * sendNow, and the collector calls back buildRequestBody and buildUrl to form each request.
 * getInstance creates the single instance lazily and starts its collector, and the constructor
 * registers it with MetricSenderRegistry. getSampleRate, add, sendNow and flush only delegate to
 * the collector.
 */
package com.dianping.monitor.impl;

import android.content.Context;

import com.dianping.monitor.MonitorEnv;
import com.dianping.monitor.MonitorHelper;
import com.dianping.monitor.metric.MetricBatchData;
import com.dianping.monitor.metric.MetricCollector;
import com.dianping.monitor.metric.MetricPayloadBuilder;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.monitor.metric.MetricSender;
import com.dianping.monitor.metric.MetricSenderRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 对外暴露发送方法以及需要的一些方法.
 */
public final class MetricSenderImpl implements MetricCollector.RequestBuilder, MetricSender {

	public volatile static MetricSenderImpl instance;

	/**
	 * Filled once in the constructor in this order: platform "1", app version, system param,
	 * device param. MetricPayloadBuilder receives them with every request body.
	 */
	public final ArrayList<String> commonParams = new ArrayList<String>();
	public final MetricCollector collector;

	static {
		boolean debug = FileUtils2.DEBUG;
	}

	public MetricSenderImpl(Context context) {
		this.commonParams.add(String.valueOf(1));
		this.commonParams.add(String.valueOf(MonitorEnv.getAppVersion(context)));
		this.commonParams.add(MonitorEnv.getSystemParam());
		this.commonParams.add(MonitorEnv.getDeviceParam());
		this.collector = new MetricCollector(this);
		MetricSenderRegistry.getInstance().register(this);
	}

	public static MetricSenderImpl getInstance(Context context) {
		// Double-checked locking on a volatile field. Only the first caller's Context is used, and
		// later callers get the same instance whatever Context they pass. start() runs once, after
		// construction finishes.
		if (instance == null) {
			synchronized (MetricSenderImpl.class) {
				if (instance == null) {
					instance = new MetricSenderImpl(context);
					instance.collector.start();
				}
			}
		}
		return instance;
	}

	@Override
	public int getSampleRate(String metricsName) {
		return collector.getSampleRate(metricsName);
	}

	@Override
	public void add(MetricBatchData data) {
		collector.add(data);
	}

	@Override
	public void sendNow(MetricBatchData data, MetricSendCallback callback) {
		this.collector.sendNow(data, callback);
	}

	@Override
	public void flush() {
		collector.flush();
	}

	@Override
	public String buildRequestBody(List<MetricBatchData> dataList) {
		// The same commonParams list is combined with whichever batches the collector passes in,
		// so the body for two batches carries the shared parameters once alongside both.
		String s = MetricPayloadBuilder.build(commonParams, dataList);
		MonitorHelper.debugInfo("metric send data: " + s);
		return s;
	}

	@Override
	public String buildUrl(String metricName, String key, String value) {
		String url = MonitorUrls.buildMetricTagUrl(metricName, key, value);
		MonitorHelper.debugInfo("metric url: " + url);
		return url;
	}
}
