/*
 * Serves as the completion callback for an early-data request, and in a separate mode as a holder
 * of XML namespaces; both modes share the two untyped fields. As a callback, call takes a
 * NetworkResponse and stores it on the CacheHandler if none is stored. Unless the subscriber is
 * gone or the thread is interrupted, it then derives an error code, sizes and timing data, reports
 * them to the monitor and to sampled metric batches, logs success or failure, and finally emits
 * the response and completes the subscriber. In namespace mode, the kind-3 constructor creates the
 * list, addNamespace and setPrimaryNamespace fill it, and decorate hands every entry to a node.
 */
package com.dianping.nvnetwork;

import android.text.TextUtils;

import com.dianping.monitor.MonitorCounters;
import com.dianping.monitor.impl.MetricBatch;
import com.dianping.monitor.impl.MonitorReporter;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.debug.DebugHelper;
import com.dianping.nvnetwork.mol.RPCTask;
import com.dianping.nvnetwork.shark.monitor.MonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusHolder;
import com.dianping.nvnetwork.shark.monitor.SharkNetworkMonitor;
import com.dianping.nvtunnelkit.utils.NetworkUtils;
import com.dianping.networklog.ProcessUtils;
import com.meituan.mquic.base.probe.ProbeStatusProvider;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.simpleframework.xml.Namespace;

public final class EarlyDataAction implements rx.functions.Action1 {
	// Holds the rx subscriber, or the namespace list when used as a namespace decorator
	public Object subscriber;
	// Holds the cache handler, or the primary namespace when used as a namespace decorator
	public Object cacheHandler;

	/**
	 * Only kind 3 creates the namespace list; any other kind leaves both fields null, so
	 * addNamespace and decorateWith need an instance built with kind 3.
	 */
	public EarlyDataAction(int kind) {
		switch (kind) {
			case 3:
				subscriber = new ArrayList<>();
				return;
			default:
				return;
		}
	}

	public void addNamespace(Namespace namespace) {
		((ArrayList) subscriber).add(namespace);
	}

	public void decorate(org.simpleframework.xml.stream.e0 node) {
		decorateWith(node, null);
	}

	/**
	 * The secondary is handled first, so its namespaces reach the node before this one's; the
	 * recursive call passes null, so only one level of secondary is followed.
	 */
	public void decorateWith(org.simpleframework.xml.stream.e0 node, EarlyDataAction secondary) {
		if (secondary != null) {
			secondary.decorateWith(node, null);
		}
		org.simpleframework.xml.stream.r namespaces = node.d();
		for (Namespace namespace : (ArrayList<Namespace>) subscriber) {
			String reference = namespace.reference();
			String prefix = namespace.prefix();
			((org.simpleframework.xml.stream.h0) namespaces).k(reference, prefix);
		}
		Namespace primary = (Namespace) this.cacheHandler;
		if (primary != null) {
			node.g(primary.reference());
		}
	}

	@Override
	public void call(Object o) {
		NetworkResponse networkResponse = (NetworkResponse) o;
		CacheHandler cacheHandler = (CacheHandler) this.cacheHandler;
		// Only the first response is kept; later ones don't replace it, so statusCode below and
		// most report fields come from that stored response, not necessarily from the argument.
		if (cacheHandler.response == null) {
			cacheHandler.response = networkResponse;
		}
		rx.Subscriber subscriber = (rx.Subscriber) this.subscriber;
		// An early return here emits nothing to the subscriber; past this point, onNext and
		// onCompleted at the end are reached even if reporting fails, because its exceptions are
		// caught.
		if (subscriber.isUnsubscribed() || Thread.currentThread().isInterrupted()) {
			return;
		}
		Request request = cacheHandler.request;

		int statusCode = cacheHandler.response.statusCode();
		int errorCode = statusCode;
		boolean interrupted = Thread.currentThread().isInterrupted();
		int zero_rtt = 0;
		int zero_rtts = 0;
		int requestStartGap = 0;
		String innerTimeInfo = "";
		boolean cancelled = false;
		// Reporting needs at least one attempt and no skip flag; otherwise errorCode stays the
		// stored status code and the 0rtt, gap and innerTimeInfo log fields keep their zero or
		// empty defaults.
		if (!interrupted && !cacheHandler.skipReport && cacheHandler.task.getAttemptCount() > 0) {
			// The label lets a cancelled response leave the try at once; the finally block still
			// runs, so the timing entry is removed in that case too.
			report:
			try {
				if (networkResponse.isCancelled()) {
					// a cancelled request is neither reported nor logged
					cancelled = true;
					break report;
				}
				// The response's own error code wins; if it is 0, the argument's status is used
				// when it differs from the stored one. Example: error 0, status 200 on both gives
				// 200; if everything is 0, the next line turns it into -100.
				int code = networkResponse.getErrorCode() != 0 ? networkResponse.getErrorCode() : (networkResponse.statusCode() != errorCode ? networkResponse.statusCode() : errorCode);
				code = code == 0 ? -100 : code;
				errorCode = code;
				int networkType = cacheHandler.response.type;
				String ip = cacheHandler.response.ip;
				InputStream is = cacheHandler.task.getBodyStream();
				// The body stream may already have been read, so it is rewound when mark is
				// supported, letting available() count the whole body.
				if (is != null && is.markSupported()) {
					is.reset();
				}
				// Request size is the available body bytes plus the header size plus the URL's
				// byte length in the platform charset.
				int reqSize = (is != null ? is.available() : 0) + CacheHandler.sizeOf(cacheHandler.task.getHeaders()) + cacheHandler.task.getUrl().getBytes().length;
				int rspSize = (cacheHandler.response.result() != null ? cacheHandler.response.result().length : 0) + CacheHandler.sizeOf(cacheHandler.response.headers());
				String command = TextUtils.isEmpty(cacheHandler.task.getCommand()) ? NetworkConfig.getInstance().getCommand(cacheHandler.task.getUrl()) : cacheHandler.task.getCommand();
				TimingRegistry.RequestTiming timing = TimingRegistry.getTiming(request.getTraceKey());
				zero_rtt = timing.getConnectResult();
				zero_rtts = timing.getRetryCount();
				requestStartGap = timing.getErrorCode();

				String netInfo = "";
				// Any failure while building the JSON is swallowed and leaves netInfo empty; the
				// rest of the report still runs.
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("source", String.valueOf(cacheHandler.response.source));
					jsonObject.put("scoreInfo", cacheHandler.response.getScoreInfo());
					jsonObject.put("diffElapse", cacheHandler.diffElapsed);
					String processName = ProcessUtils.getProcessName(NetworkConfig.getContext());
					if (!TextUtils.isEmpty(processName)) {
						jsonObject.put("subProcess", processName);
					}
					if (NetworkConfig.getProcessType() == 10002) {   // 后台进程
						jsonObject.put("bg", 1); // 如果是后台进程
					}
					jsonObject.put("cid", cacheHandler.response.getCid());
					jsonObject.put("waterFull", cacheHandler.response.getWaterFull());
					if (cacheHandler.response.headers() != null) {
						jsonObject.put("X-CAT-ROOT-ID", cacheHandler.response.headers().get("X-CAT-ROOT-ID"));
						jsonObject.put("M-TraceId", cacheHandler.response.headers().get("M-TraceId"));
					}
					HashMap<String,Object> tags = cacheHandler.task.getTags();
					if (tags != null) {
						Set<Map.Entry<String, Object>> entrySet = tags.entrySet();
						// Tag entries with null keys are skipped, and a tag whose key matches an
						// earlier field such as cid replaces that field.
						for (Map.Entry<String, Object> entry : entrySet) {
							String key = entry.getKey();
							if (key == null) {
								continue;
							}
							jsonObject.put(key, entry.getValue());
						}
					}
					netInfo = jsonObject.toString();
				} catch (Throwable e) {
					// do nothing
				}

				try {
					timing.appendStatusCode(code);
					timing.setStage(cacheHandler.response.source);
					String log = timing.getLog();
					timing.parseServerDuration(cacheHandler.response.headers());
					int netStatus;
					// An extras value for netStatus is parsed only when it is a String, and other
					// types give -1; a non-numeric String throws, which the catch below absorbs,
					// skipping the rest of this block.
					if (!cacheHandler.task.getExtras().containsKey("netStatus")) {
						netStatus = NetStatusHolder.getInstance().getStatus().getCode();
					} else {
						Object netStObj = cacheHandler.task.getExtras().get("netStatus");
						netStatus = netStObj instanceof String ? Integer.parseInt(String.valueOf(netStObj)) : -1;
					}
					timing.setType(cacheHandler.response.type);
					innerTimeInfo = CacheHandler.buildInnerTimeInfo(timing, cacheHandler.response.getWaterFull(), timing.getTraceId(), netStatus);
					String statToken = "";
					MonitorCounters.Counters counters = null;
					if(MonitorConfig.getInstance().isMonitorEnabled() && ConfigManager2.getInstance().isPvEnabled()) {
						counters = new MonitorCounters.Counters();
						// These counter fields carry the current HTTP RTT, TCP RTT, throughput and
						// mapped net status, not counts.
						counters.successCount = (int) (NetStatusHolder.getInstance().currentHttpRtt());
						counters.failureCount = (int) (NetStatusHolder.getInstance().currentTcpRtt());
						counters.timeoutCount = (int) (NetStatusHolder.getInstance().currentThroughPut());
						counters.totalCount = CacheHandler.mapNetStatus(netStatus);
					}
					CacheHandler.fillTiming(timing, networkResponse);

					if (networkType == 2) {
						if (cacheHandler.response.source != 1) {
							RPCTask.removeReq(cacheHandler.task.getRequestKey());
						}
					}
					// The flag is true when the task is retryable; otherwise the global long-link
					// setting decides.
					boolean isLongLink = cacheHandler.task.isRetryable();
					if (!isLongLink) {
						isLongLink = ConfigManager2.getInstance().isLongLinkEnabled();
					}
					((MonitorReporter) NetworkConfig.getInstance()).pvShark(0L, command, 0, networkType, cacheHandler.response.source, statusCode,
							code, reqSize, rspSize, (int) cacheHandler.elapsed, ip, netInfo, cacheHandler.task.getAttemptCount(), cacheHandler.task.getUrl(), null,
							cacheHandler.task.getMethod(), cacheHandler.task.getHeaders(), cacheHandler.response.headers(), log, statToken, innerTimeInfo, counters, isLongLink, 1);

					int clientPvRate = ConfigManager2.getInstance().getPvRate();
					// 大盘
					if(clientPvRate > 0) {
						// The rate is read per thousand against a draw from 0 to 999999. For
						// example, rate 5 passes draws 0 through 5000, about 0.5 percent, and rate
						// 1000 always passes.
						int pv = CacheHandler.sampler.nextInt(1000000);
						if(pv <= clientPvRate * 1000) {
							MetricBatch metricBatch = NetworkConfig.getMetricBatch();
							if (null != metricBatch) {
								int network = NetworkUtils.getNetworkType();
								metricBatch.addTag("appid", String.valueOf(NetworkConfig.getAppId()));
								metricBatch.addTag("code", String.valueOf(cacheHandler.response.statusCode()));
								metricBatch.addTag("ip", cacheHandler.response.ip == null ? "" : cacheHandler.response.ip);
								// Network types 2 and above are shifted up by one (2 becomes 3),
								// while 0 and 1 stay as they are.
								metricBatch.addTag("network", String.valueOf(network >= 2 ? network + 1 : network));

								int tunnel = cacheHandler.response.source;
								int tunnelTag;
								// Type 2 gives tag 1 for source 1 and tag 3 otherwise; type 3
								// gives 2; type 5 gives 4 for source 1 and 5 otherwise; any other
								// type gives 0.
								switch (networkType) {
									case 2:
										tunnelTag = tunnel == 1 ? 1 : 3;
										break;
									case 3:
										tunnelTag = 2;
										break;
									case 5:
										tunnelTag = tunnel == 1 ? 4 : 5;
										break;
									default :
										tunnelTag = 0;
										break;
								}
								metricBatch.addTag("tunnel", String.valueOf(tunnelTag));

								// 整体耗时
								metricBatch.addMetric("shark_all_metrics", new ArrayList<>(Collections.nCopies(1, cacheHandler.elapsed * 1.0f)));
								metricBatch.send();
							}
						}
					}

					// dolphin
					if(MonitorConfig.getInstance().isMonitorEnabled()) {
						int dolphinRate = MonitorConfig.getInstance().getSampleRate();
						if(dolphinRate > 0) {
							// Here the rate is per hundred against a draw from 0 to 999; for
							// example, rate 5 passes draws 0 through 49, which is 5 percent.
							int pv = CacheHandler.dolphinSampler.nextInt(1000);
							if(pv < dolphinRate * 10) {
								MetricBatch metricBatch = NetworkConfig.getMetricBatch();
								if(null != metricBatch) {
									metricBatch.addTag("code", String.valueOf(cacheHandler.response.statusCode()));
									metricBatch.addTag("tunnel", String.valueOf(1 == cacheHandler.response.source ? networkType : 3));
									metricBatch.addTag("st", String.valueOf(netStatus));
									metricBatch.addMetric("dolphin_tcpRtt", new ArrayList<>(Collections.nCopies(1, (float) NetStatusHolder.getInstance().currentTcpRtt())));
									metricBatch.addMetric("dolphin_throughput", new ArrayList<>(Collections.nCopies(1, (float) NetStatusHolder.getInstance().currentThroughPut())));
									metricBatch.send();
								}
							}
						}
						SharkNetworkMonitor.getInstance(NetworkConfig.getContext()).onConnectionState(cacheHandler.response.statusCode());
					}

					// A probe starts only for code -172 on network type 5.
					if (code == -172 && networkType == 5) {
						ProbeStatusProvider.getInstance(NetworkConfig.getContext()).startProbe();
					}
				} catch (Exception e) {
					//ignore
				}
			} catch (Exception e) {
				//ignore
			} finally {
				// Removes the timing entry whatever happened in the try, so the registry doesn't
				// keep entries for finished requests.
				TimingRegistry.removeTiming(request.getTraceKey());
			}
		}
		// Cancelled responses skip logging but are still emitted below. The success line logs the
		// derived errorCode, while the failure line logs the argument's raw status code.
		if (!cancelled) {
			if ((networkResponse.isSuccess())) {
				StringBuilder sb = new StringBuilder("Early data finish (");
				sb.append(cacheHandler.task.getMethod()).append(',');
				sb.append(errorCode).append(',');
				sb.append(cacheHandler.elapsed).append("ms,from:");
				sb.append(cacheHandler.response.getFrom());
				sb.append(",tunnel:");
				sb.append(cacheHandler.response.getTunnel());
				sb.append(",0rtt:");
				sb.append(zero_rtt);
				sb.append(",0rtts:");
				sb.append(zero_rtts);
				sb.append(",requestStartGap:");
				sb.append(requestStartGap);
				sb.append(",id:");
				sb.append(cacheHandler.task.getId());
				sb.append(",isPostFailOver:");
				sb.append(cacheHandler.task.isPostFailOver());
				sb.append(",method:");
				sb.append(cacheHandler.task.getMethod());
				sb.append(",innerTimeInfo:");
				sb.append(innerTimeInfo);
				if (cacheHandler.task != null) {
					sb.append(") ").append(cacheHandler.task.getUrl());
				}
				Logan.w(sb.toString(), 4);
			} else {
				StringBuilder sb = new StringBuilder("Early data fail (");
				sb.append(cacheHandler.task.getMethod()).append(',');
				sb.append(networkResponse.statusCode()).append(',');
				sb.append(cacheHandler.elapsed).append("ms,tunnel:");
				sb.append(cacheHandler.response.getTunnel());
				sb.append(",error:");
				sb.append(networkResponse.error());
				sb.append(",0rtt:");
				sb.append(zero_rtt);
				sb.append(",0rtts:");
				sb.append(zero_rtts);
				sb.append(",innerTimeInfo:");
				sb.append(innerTimeInfo);
				if (cacheHandler.task != null) {
					sb.append(") ").append(cacheHandler.task.getUrl());
				}
				Logan.w(sb.toString(), 4);
			}
			// Response type 3 also triggers a debug dump.
			if (cacheHandler.response.type == 3) {
				DebugHelper.dump();
			}
		}

		// The argument is emitted, not the stored response, followed by completion.
		subscriber.onNext(networkResponse);
		subscriber.onCompleted();
	}

	/**
	 * The primary namespace is both added to the list and recorded on its own, so decorateWith
	 * passes it to the node twice: once with its prefix and once by reference through g.
	 */
	public void setPrimaryNamespace(Namespace primary) {
		addNamespace(primary);
		this.cacheHandler = primary;
	}

	/**
	 * Stores two maps in the shared fields; call and decorateWith cast these fields to other
	 * types, so they serve instances built by the other constructors.
	 */
	public EarlyDataAction(Map first, Map second) {
		this.subscriber = first;
		this.cacheHandler = second;
	}

	public EarlyDataAction() {}
}
