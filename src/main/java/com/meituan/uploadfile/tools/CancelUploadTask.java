/*
 * Runnable posted by UploadHelper.enqueueUpload after a wifi-type upload result. If wifi is no
 * longer connected, it reports the outcome. While the helper is still marked uploading, it also
 * clears that flag and pendingFiles and cancels the storage proxy's uploads.
 */
package com.meituan.uploadfile.tools;

import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.uploadfile.UploadFileControl;
import com.meituan.uploadfile.utils.BabelReporter;

public final class CancelUploadTask implements Runnable {
    public final boolean success;

    public final String tag;
    public final UploadHelper helper;

    public CancelUploadTask(UploadHelper helper, String tag, boolean success) {
        this.helper = helper;
        this.tag = tag;
        this.success = success;
    }

    @Override
    public final void run() {
        boolean connected = AppProxy.isWifiConnected();
        {
            if (!connected) {
                BabelReporter.reportUploadLog(" error report " + tag, "issucdess:" + success);
            }
        }
        if (connected) {
            return;
        }
        // Because the flag is cleared here, only the first of several queued tasks cancels; later
        // ones find uploading false and only report.
        if (helper.uploading) {
            BabelReporter.reportUploadLog(" error report " + tag, "state error:");
            helper.uploading = false;
            helper.pendingFiles.clear();
            UploadFileControl.getInstance().getMssProxy().cancelUpload();
        }
    }
}
