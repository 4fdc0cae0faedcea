/*
 * A second metric sender, for the monitor's own metrics, built like MetricSenderImpl but with its
 * collector switched into self mode. Batches reach the collector only through add. sendNow and
 * flush just log a debug line and drop the request, so a callback passed to sendNow here is never
 * called. Unlike MetricSenderImpl, it is not registered with MetricSenderRegistry.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 监控自身信息.
 */
public final class SelfMetricSender implements MetricCollector.RequestBuilder, MetricSender {

	public volatile static SelfMetricSender instance;

	public final ArrayList<String> commonParams = new ArrayList<String>();
	public final MetricCollector collector;

	static {
		boolean debug = FileUtils2.DEBUG;
	}

	public SelfMetricSender(Context context) {
		this.commonParams.add(String.valueOf(1));
		this.commonParams.add(String.valueOf(MonitorEnv.getAppVersion(context)));
		this.commonParams.add(MonitorEnv.getSystemParam());
		this.commonParams.add(MonitorEnv.getDeviceParam());
		this.collector = new MetricCollector(this);
		// enableSelfMode is called before initSelfMode, and both run before getInstance calls
		// start().
		this.collector.enableSelfMode();
		this.collector.initSelfMode();
	}

	public static SelfMetricSender getInstance(Context context) {
		if (instance == null) {
			// Locks on MetricSenderImpl.class, so creating this singleton and creating
			// MetricSenderImpl's share one monitor and cannot run at the same time.
			synchronized (MetricSenderImpl.class) {
				if (instance == null) {
					instance = new SelfMetricSender(context);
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
		// The data and callback are both ignored. Nothing is queued or sent.
		MonitorHelper.debugInfo("self monitor not support sendNow.");
	}

	@Override
	public void flush() {
		MonitorHelper.debugInfo("self monitor not support flush.");
	}

	@Override
	public String buildRequestBody(List<MetricBatchData> dataList) {
		String s = MetricPayloadBuilder.build(commonParams, dataList);
		MonitorHelper.debugInfo("self metric send data: " + s);
		return s;
	}

	@Override
	public String buildUrl(String metricName, String key, String value) {
		String url = MonitorUrls.buildMetricTagUrl(metricName, key, value);
		MonitorHelper.debugInfo("metric url: " + url);
		return url;
	}
}
