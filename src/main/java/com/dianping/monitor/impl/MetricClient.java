package com.dianping.monitor.impl;

import android.content.Context;

/**
 * metric 客户端 主要用于创建用于上报的 Metric 批次
 */
public final class MetricClient extends MetricBatch {

	/**
	 * 创建 metric 批次.
	 */
	public MetricClient(Context context, int productId, String unionId) {
		// Every client shares the single MetricSenderImpl, so all batches feed the same collector.
		super(productId, context, unionId, MetricSenderImpl.getInstance(context));
	}
}
