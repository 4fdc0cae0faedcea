/*
 * Records the timeline of one WebView startup into a ReportData held by a lazily created
 * singleton. Each stage callback stores SystemClock.elapsedRealtime() or current state into that
 * shared record, in the order init start, init finished, core ready, later phases, page load
 * start, first frame. resetAndReport ends the cycle: it clears the singleton and the first-start
 * flag, then hands the record to the environment provider, which reports it once EnvInfo is ready.
 */
package com.meituan.mtwebkit.internal.reporter;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.meituan.mtwebkit.internal.Logger2;
import com.meituan.mtwebkit.internal.MTWebViewFromLocalStorageContext;
import com.meituan.mtwebkit.internal.MTWebViewPackageManager;
import com.meituan.mtwebkit.internal.MTWebViewState;
import com.meituan.mtwebkit.internal.env.EnvInfoProvider;
import com.meituan.mtwebkit.internal.preload.PreloadManager;

public final class StartUpReporter {
    public ChannelStatusReporter.ReportData startUpData = new ChannelStatusReporter.ReportData();

    /**
     * True until the first resetAndReport, so only the first startup cycle in the process is
     * marked as a first start.
     */
    public static volatile boolean isFirstStart = true;
    public static volatile StartUpReporter instance;

    /**
     * Double-checked locking on the volatile field: the lock is taken only while no instance
     * exists, and the recheck inside stops two threads from creating two.
     */
    public static StartUpReporter getInstance() {
        StartUpReporter result = instance;
        if(result == null) {
            synchronized (StartUpReporter.class) {
                result = instance;
                if(result == null) {
                    result = new StartUpReporter();
                    instance = result;
                }
            }
        }
        return result;
    }

    public final void onInitStart() {
        startUpData.initStartTime = SystemClock.elapsedRealtime();
        startUpData.isFirstStart = isFirstStart;
        startUpData.isPreload = PreloadManager.getInstance().isInitialized();
        startUpData.flags = PreloadManager.getInstance().getFlags();
        // Result intentionally unused.
        MTWebViewState.getInstance();

        Logger2.debug("MTWebViewStartUpInstance", "MTWebView开始初始化, firstFlag: " + isFirstStart
                + ", isPreload: " + startUpData.isPreload);
    }

    public final void onInitFinished(String businessName) {
        startUpData.initFinishedTime = SystemClock.elapsedRealtime();
        PackageInfo appInfo = MTWebViewPackageManager.getPackageInfo();
        // Without package info, versionCode is left unchanged.
        if(appInfo != null) {
            startUpData.versionCode = appInfo.versionCode;
        }
        startUpData.status = MTWebViewPackageManager.getStatus();
        startUpData.businessName = businessName;

        Logger2.debug("MTWebViewStartUpInstance", "MTWebView完成初始化, "
                + "status: " + startUpData.status + ", businessName: " + startUpData.businessName);
    }

    public final void onCoreReady() {
        startUpData.coreReadyTime = SystemClock.elapsedRealtime();
    }

    public final void onSecondPhaseReady() {
        startUpData.secondPhaseReadyTime = SystemClock.elapsedRealtime();
    }

    public final void onThirdPhaseReady() {
        startUpData.thirdPhaseReadyTime = SystemClock.elapsedRealtime();
    }

    public final void onPageLoadStart() {
        startUpData.fromLocalStorage = MTWebViewFromLocalStorageContext.getFromLocalStorage();
        startUpData.pageLoadStartTime = SystemClock.elapsedRealtime();
    }

    public final void onFirstFrame() {
        startUpData.firstFrameTime = SystemClock.elapsedRealtime();
    }

    /**
     * The record is detached afterwards, so further stage callbacks must go to a new reporter from
     * getInstance.
     */
    public final void resetAndReport() {
        synchronized (StartUpReporter.class) {
            isFirstStart = false;
            instance = null;
        }

        // The callback keeps this local reference, so nulling the field below does not lose the
        // data still waiting for EnvInfo.
        ChannelStatusReporter.ReportData reportData = startUpData;
        EnvInfoProvider.getInstance().requestEnvInfo(new StartUpReportCallback(reportData));
        startUpData = null;
    }
}
