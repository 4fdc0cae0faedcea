/*
 * Responds to the dynamic loader finishing its setup by getting the mquic native library into the
 * process. Each outcome is reported to a LoadStatusReporter as a numeric code. If the library is
 * already available it is loaded directly; otherwise it is downloaded and then loaded. Code 1
 * marks the direct path, 2 a load after download, and 3 a failed download. A failed load hands off
 * to MQuicLoadRetry with offset 10 or 20, so retry codes show which path they came from.
 */
package com.meituan.mquic.base.util;

import com.dianping.codelog.Utils.CodelogUtils;
import com.meituan.android.loader.DynLoader;
import com.meituan.android.loader.DynLoaderListener;
import com.meituan.android.loader.DynParams;
import com.meituan.android.loader.DynDownloadListener;
import com.sankuai.meituan.mquic.LoadStatusReporter;

import java.util.ArrayList;
import java.util.List;

public final class DynLoaderInitListener implements DynLoaderListener {
    public final LoadStatusReporter callback;

    public DynLoaderInitListener(LoadStatusReporter callback) {
        this.callback = callback;
    }

    @Override
    public void onInitFinish() {
        CodelogUtils.logWarn("DynLoader", "registerInitListener finish");
        if (DynLoader.available("mquic", 1)) {
            boolean success = DynLoader.load("mquic");
            if (success) {
                this.callback.reportLoadSuccess(1);
                CodelogUtils.logWarn("DynLoader", "加载 libmquic.so SUCCESS ");
            } else {
                this.callback.reportLoadFailure(1);
                CodelogUtils.logWarn("DynLoader", "加载 libmquic.so failed");
                // Retry codes become 10 plus the shared attempt count, for example 11 on the first
                // retry when no other retry chain has run.
                MQuicLoadRetry.scheduleRetry(this.callback, 10);
            }
        } else {
            CodelogUtils.logWarn("DynLoader", "准备下载..");
            ArrayList<String> soList = new ArrayList<>();
            soList.add("mquic");
            DynParams.Builder builder = new DynParams.Builder();
            // The download request names only the mquic library.
            builder.setSoFileParams(soList);
            DynParams params = builder.getParams();
            DynLoader.toggleDownload(new DynDownloadListener() {
                @Override
                public void onDynDownloadSuccess() {
                    CodelogUtils.logWarn("DynLoader", "toggleDownload 下载 SUCCESS");
                    boolean success = DynLoader.load("mquic");
                    if (success) {
                        DynLoaderInitListener.this.callback.reportLoadSuccess(2);
                        CodelogUtils.logWarn("DynLoader", "toggleDownload 加载 libmquic.so SUCCESS ");
                    } else {
                        DynLoaderInitListener.this.callback.reportLoadFailure(2);
                        CodelogUtils.logWarn("DynLoader", "toggleDownload 加载 libmquic.so failed");
                        MQuicLoadRetry.scheduleRetry(DynLoaderInitListener.this.callback, 20);
                    }

                }

                @Override
                public void onDynDownloadFailure() {
                    // A failed download is reported but not retried here.
                    DynLoaderInitListener.this.callback.reportLoadFailure(3);
                    CodelogUtils.logWarn("DynLoader", "下载 ERROR");
                }
            }, params, false);
        }
    }

}
