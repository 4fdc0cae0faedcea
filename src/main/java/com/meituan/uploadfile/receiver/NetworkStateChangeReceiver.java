/*
 * Reacts to a broadcast by running two uploadFile calls on the handler from FakeMainThreadHandler,
 * outside onReceive itself. Both calls run in one posted task, the first with true and the second
 * with false as its second argument. Failures are reported rather than thrown.
 */
package com.meituan.uploadfile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.meituan.uploadfile.tools.UploadHelper;
import com.meituan.uploadfile.utils.BabelReporter;
import com.meituan.uploadfile.utils.FakeMainThreadHandler;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    public final UploadHelper uploadHelper = new UploadHelper();

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        FakeMainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // An intent without extras throws here; the catch below reports it under code
                    // 301, and neither upload call runs.
                    NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get("networkInfo");
                    NetworkStateChangeReceiver.this.uploadHelper.uploadFile(context, true, false);
                    NetworkStateChangeReceiver.this.uploadHelper.uploadFile(context, false, false);
                } catch (Exception e) {
                    BabelReporter.reportLog(301, "onReceive async", e.getLocalizedMessage());
                }
            }
        });

    }
}
