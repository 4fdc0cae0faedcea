package com.dianping.nvlbservice;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.SystemUtils2;
import com.dianping.sharkpush.SharkPushClient;
import com.dianping.sharkpush.SharkPushUtil;

import dianping.com.nvlinker.NVLinker;

import java.util.Iterator;

/**
 * Mode 0 expects an IpFetchTask payload. Any other mode expects the payload to be a String union
 * id.
 */
public final class LbRefreshTask implements Runnable {

    public final int mode;
    public final Object payload;

    public LbRefreshTask(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                IpFetchTask ipFetchTask = (IpFetchTask) payload;

                long currentTimeMillis = System.currentTimeMillis();
                try {
                    long j = ipFetchTask.lastFetchTime;
                    // lastFetchTime acts as the earliest allowed start. A future value blocks this
                    // thread until then, and an interrupt goes to the catch below.
                    if (currentTimeMillis < j) {
                        Thread.sleep(j - currentTimeMillis);
                    }
                    String url = ipFetchTask.lbUrl;
                    if (TextUtils.isEmpty(url)) {
                        com.dianping.codelog.Utils.SailorUtils.logTransition("LBManagerService", "nvnetwork_lb url is empty");
                    } else {
                        Request createRequest = ipFetchTask.createRequest(url);
                        int estimateRequestSize = SystemUtils2.estimateRequestSize(createRequest);
                        // Fetchers are tried in order. A null response, or one that handleResponse
                        // rejects, moves on to the next fetcher.
                        Iterator it = ipFetchTask.fetchers.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            NetworkResponse execSync = ((RequestFetcher) it.next()).execSync(createRequest);
                            if (execSync != null) {
                                int estimateResponseSize = SystemUtils2.estimateResponseSize(execSync);
                                String hostAndPath = LbUtils.getHostAndPath(createRequest.url());
                                // Created on the first response and kept on the task for later
                                // runs.
                                if (ipFetchTask.monitor == null) {
                                    int appID = NVLinker.getAppID();
                                    String appversion = NVLinker.getAppversion();
                                    Context context = ipFetchTask.context;
                                    ipFetchTask.monitor = new UnionIdMonitor(context, appID, appversion);
                                }
                                // Every non-null response is reported, handled or not. Elapsed
                                // time is measured from before the sleep.
                                ipFetchTask.monitor.pv4(0L, hostAndPath, 0, execSync.tunnel, execSync.statusCode(), estimateRequestSize, estimateResponseSize, (int) (System.currentTimeMillis() - currentTimeMillis), execSync.ip, String.valueOf(execSync.extra), 33);
                                if (ipFetchTask.handleResponse(execSync)) {
                                    // only a handled response moves the fetch time forward
                                    ipFetchTask.lastFetchTime = System.currentTimeMillis();
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable th) {
                    com.dianping.codelog.Utils.SailorUtils.logThrowable("LBManagerService", th);
                } finally {
                    // Runs on every path, including an empty URL and thrown errors. The flag is
                    // cleared before the listeners run, so a listener already sees no fetch in
                    // progress.
                    ipFetchTask.isFetching.set(false);
                    for (LbCallbacks.LbCompletionListener listener : ipFetchTask.completionListeners) {
                        listener.onCompleted();
                    }
                }
                return;
            default:
                String newUnionid = (String) payload;
                SharkPushUtil.writeLog("SharkPush", "updateUnionid() newUnionid: " + newUnionid);
                SharkPushClient.getInstance().updateUnionid(newUnionid);
                return;
        }
    }
}
