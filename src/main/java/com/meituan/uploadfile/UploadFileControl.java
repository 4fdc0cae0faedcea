/*
 * Entry point and switches for log file upload. init runs its setup once: it starts Babel
 * reporting, creates the MSS proxy, resolves the logger path, runs the one-time file count,
 * registers a connectivity receiver and refreshes the log manager's paths. manualUpload and
 * triggerS3Upload pass work to UploadHelper with the shared static appContext. unInitUploadFile
 * unregisters the receiver and clears initialized so init can run again. This class only stores
 * and returns the enable flags.
 */
package com.meituan.uploadfile;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.android.common.pos.utils.LocatePosEngineUtil;
import com.meituan.sankuai.navisdk.shadow.proxy.mss.MssProxy;
import com.meituan.uploadfile.clouddata.UploadCloudConfig;
import com.meituan.uploadfile.receiver.NetworkStateChangeReceiver;
import com.meituan.uploadfile.s3.MssServiceClient;
import com.meituan.uploadfile.tools.UploadHelper;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.FakeMainThreadHandler;

/**
 * 对外提供文件上传的具体方法，方法入口，开关控制
 */
public final class UploadFileControl {

    public static UploadFileControl getInstance() {
        if (instance == null) {
            synchronized (UploadFileControl.class) {
                if (instance == null) {
                    instance = new UploadFileControl();
                }
            }
        }
        return instance;
    }

    public static MssProxy getMssProxy() {
        return mssProxy;
    }


    public final boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public final boolean isAutoUploadEnabled() {
        return autoUploadEnabled;
    }

    public final boolean isWifiOnly() {
        return wifiOnly;
    }

    public final void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public final void setAutoUploadEnabled(boolean autoUploadEnabled) {
        this.autoUploadEnabled = autoUploadEnabled;
    }

    public final void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    @NonNull
    public final LogFileManager getLogManager() {
        return logManager;
    }

    /**
     * The field is assigned before registerReceiver is called, so after a failed registration it
     * stays non-null and later calls do not try again.
     */
    public static void registerNetworkReceiver(Context context) {
        try {
            if (networkReceiver == null) {
                networkReceiver = new NetworkStateChangeReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(networkReceiver, intentFilter);
            }
        } catch (Exception localException1) {
            BabelReporter.reportLog(300, "initUploadFile", " register receiver " + localException1.getLocalizedMessage());
        }
    }


    public static void uploadByType(int logExportType) {
        MssServiceClient.setEnvironment(logExportType);
    }

    public static void setLoggerUploadTag(String logExportTag) {
        // setUploadTag is static; going through getInstance also loads package info if that has
        // not happened yet.
        AppInfo2.getInstance(appContext).setUploadTag(logExportTag);
    }


    public final synchronized void manualUpload(final Context applicationContext, final boolean isManualUpload) {
        // On an uninitialized controller this call only initializes and does not upload; a later
        // call does.
        if (!initialized) {
            BabelReporter.reportLog(302, "UploadFileControl", "initManualUploadFile isInitilized is false");
            init(applicationContext);
        } else if (networkReceiver != null) {
            FakeMainThreadHandler.getInstance().postDelayed(new Runnable() {
                public void run() {
                    try {
                        UploadFileControl.this.uploadTool.uploadFile(appContext, false, isManualUpload);
                    } catch (Exception localException1) {
                        BabelReporter.reportLog(302, "UploadFileControl initManualUploadFile async", localException1.getLocalizedMessage());
                    }
                }
            }, 10000L);
        }
    }

    public final synchronized void init(Context context) {
        boolean wasInitialized = initialized;
        // appContext is replaced on every call, even when already initialized, so later uploads
        // and unregisterReceiver use the most recent context.
        appContext = context;
        if (wasInitialized) {
            return;
        }
        initialized = true;

        // Comes before the steps below, which report through BabelReporter.
        BabelReporter.init(context);

        mssProxy = MssProxy.create(context, new MrnUtils(), "LocateNaviS3Upload");

        LocatePosEngineUtil.getPackageName(appContext);

        loggerPosEnginePath = LocatePosEngineUtil.createLoggerPosEnginePath(appContext);

        // Needs loggerPosEnginePath from the line above; the counter's scanned flag keeps this to
        // one scan per counter instance.
        LogFileCounter.getInstance().scanLogFiles(LocatePosEngineUtil.getTrafficLoggerPath(), LocatePosEngineUtil.getWifiLoggerPath(), loggerPosEnginePath);

        registerNetworkReceiver(context);

        logManager.refreshLogPaths();
    }

    public final void triggerS3Upload() {
        // When the remote setting asks to cancel, the controller is torn down, yet the upload
        // below still runs for this call.
        if (UploadCloudConfig.getInstance().getSettings().cancelUploadFileController) {
            unInitUploadFile();
        }
        BabelReporter.reportLog(300, "UploadFileControl", "triggerS3Upload");
        uploadTool.uploadFile(UploadFileControl.appContext, true, false);
    }

    public final synchronized void unInitUploadFile() {
        // Cleared before the receiver check, so the next init runs fully even when no receiver was
        // registered.
        initialized = false;
        if(networkReceiver == null){
            return;
        }
        appContext.unregisterReceiver(networkReceiver);
        // Cleared so a later registerNetworkReceiver creates and registers a fresh receiver.
        networkReceiver = null;
        BabelReporter.reportLog(302, "UploadFileControl", "-- UploadFileControl::unInitUploadFile--");
    }



    public UploadFileControl() {
    }

    public static volatile UploadFileControl instance;
    public static Context appContext;
    public static NetworkStateChangeReceiver networkReceiver;
    public static MssProxy mssProxy;
    /**
     * Defaults: upload off, auto upload on, wifi-only on.
     */
    public boolean uploadEnabled = false;
    public String loggerPosEnginePath = null;
    public boolean initialized = false;
    public boolean autoUploadEnabled = true;
    public boolean wifiOnly = true;

    /**
     * Created with the controller, which is why getLogManager can be marked NonNull.
     */
    public final LogFileManager logManager = new LogFileManager();
    public final UploadHelper uploadTool = new UploadHelper();

}
