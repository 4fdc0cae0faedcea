/*
 * Reacts to connectivity-change broadcasts by resending uploads recorded as pending, away from the
 * main thread. onReceive gets the ConnectivityManager once and hands the work to an executor,
 * which checks for a connected network, takes the pending records from UploadRecordStore and
 * passes each one to Logan.sendSingle.
 */
package com.dianping.networklog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.VisibleForTesting;

import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.List;
import java.util.concurrent.Executor;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @VisibleForTesting
    public ConnectivityManager connectivityManager;

    public NetworkChangeReceiver() {
    }

    @VisibleForTesting
    public Boolean isNetworkConnected() {
        // Until the first broadcast sets the manager it is null, so the network counts as
        // disconnected.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @VisibleForTesting
    public void resendPendingLogs(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any exception, including one from a single record, ends this pass quietly, and
                // the rest of the list is not sent.
                try {
                    if (isNetworkConnected()) {
                        // Records are taken only while connected, so a broadcast for a lost
                        // connection leaves the store untouched.
                        List<UploadRecord> uploadRecords = UploadRecordStore.getInstance().takePendingRecords();
                        for (UploadRecord record : uploadRecords) {
                            Logan.sendSingle(record.sendDate, record.unionId, record.isMustWifi, record.sendType, record.maxFileSize, true,
                                    record.isUploadFile, record.fileName, record.filePaths);
                        }
                    }
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Looked up once and kept; if the lookup fails it stays null, and the resend then
            // finds no network.
            if (connectivityManager == null) {
                try {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e) {
                    //ignored
                }
            }
            resendPendingLogs(JarvisExecutors.getDefaultExecutor());
        }
    }
}
