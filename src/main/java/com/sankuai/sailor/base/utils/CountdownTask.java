/*
 * Starts the delayed finish of one short-link resolve once the page first reports loaded.
 * ShortLinkWebViewClient calls run on every history update and every page finish. Only the first
 * call, which wins the shared pageLoaded flag, schedules the FinishResolveTask on the resolver's
 * main handler after delayMs and reports a monitoring event. Nothing is scheduled if the shared
 * finished flag is already set.
 */
package com.sankuai.sailor.base.utils;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CountdownTask implements Runnable {

    public final ShortLinkResolver resolver;
    public final AtomicBoolean pageLoaded;
    public final AtomicBoolean finished;
    public final long delayMs;
    public final FinishResolveTask finishTask;
    public final HashMap monitorParams;

    public CountdownTask(ShortLinkResolver resolver, AtomicBoolean pageLoaded, AtomicBoolean finished, long delayMs, FinishResolveTask finishTask, HashMap monitorParams) {
        this.resolver = resolver;
        this.pageLoaded = pageLoaded;
        this.finished = finished;
        this.delayMs = delayMs;
        this.finishTask = finishTask;
        this.monitorParams = monitorParams;
    }

    @Override
    public final void run() {
        AtomicBoolean pageLoaded = this.pageLoaded;
        AtomicBoolean finished = this.finished;
        long delayMs = this.delayMs;
        FinishResolveTask finishTask = this.finishTask;
        HashMap monitorParams = this.monitorParams;
        ShortLinkResolver resolver = this.resolver;
        resolver.getClass();
        try {
            // compareAndSet makes the countdown start at most once per request, even though the
            // client keeps calling run on each navigation; a request already finished by the
            // timeout never starts it.
            if (pageLoaded.compareAndSet(false, true) && !finished.get()) {
                SailorUtils.logWarnWithTagCopy("ShortLinkResolver", "页面加载完毕(或已有跳转)，开始 " + delayMs + "ms 倒计时...");
                resolver.mainHandler.postDelayed(finishTask, delayMs);
                CourierMonitor.getInstance().reportEvent("finishShortLinkToLongLink", monitorParams);
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable("ShortLinkResolver", "startJsCountdown error", e);
        }
    }
}
