/*
 * A Runnable whose taskType picks the control job. Type 0 drives the lb address cycle of a
 * PikeTunnelService. When lb addresses are ready, it re-arms lbTimer for the next round. Otherwise
 * it asks lbFetcher to fetch them.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.ProcessUtils;
import com.dianping.sdk.pike.PikeConfig;
import com.meituan.passport.standard.utils.PassportUtils;
import com.sankuai.android.jarvis.ThreadMonitor;

/**
 * 通用控制任务（0：拉取lb地址）
 */
public final class ServiceTask implements Runnable {

    public final int taskType;
    public final Object target;

    public ServiceTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                //在这里获取lb地址
                PikeTunnelService service = (PikeTunnelService) target;
                // 已经取到结果，进行Timer，等待下一次
                if (PikeTunnelService.isLbReady()) {
                    if (service.lbTimer != null) {
                        // The configured interval is multiplied by 1000 before scheduling, so an
                        // interval of 30 becomes 30000.
                        service.lbTimer.schedule(PikeConfig.lbFetchInterval * 1000);
                    }
                } else {
                    PassportUtils.pikeLog("PikeTunnelService", "pike lbService fetch, process suffix: " + ProcessUtils.getProcessSuffix());
                    // The null checks on the timer and the fetcher mean that a service missing
                    // either one ends the cycle on this run.
                    if (service.lbFetcher != null) {
                        service.lbFetcher.fetch(true);
                    }
                }
                break;
            }
            default: {
                ThreadMonitor.getInstance();
                ThreadMonitor.getInstance();
                String msg = "检测到死循环，线程名称为: " + (String) target;
                throw null;
            }
        }
    }
}
