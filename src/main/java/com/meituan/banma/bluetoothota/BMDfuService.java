/*
 * Runs the Nordic DFU background service for this app and gives it a static entry point that
 * fetches firmware first. start checks its arguments and asks FirmwareManager for the firmware
 * archive. Only after a download that passes the check does it build a DfuServiceInitiator for the
 * given MAC, register the listener and start this service class. Failures before the transfer go
 * straight to the listener's onDfuFail; later outcomes arrive through the registered library
 * callbacks.
 */
package com.meituan.banma.bluetoothota;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileProviderUtil;

import java.io.File;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class BMDfuService extends DfuBaseService {
    private static final String TAG = "BMDfuService";

    public static void start(@NonNull final Context context,
                             @NonNull final String mac,
                             @NonNull final String name,
                             @NonNull final String firmwareUrl,
                             @Nullable final BMDfuListener listener) {
        // The @NonNull annotations are not enforced at runtime, hence these explicit checks; an
        // empty string counts as invalid just like a missing value.
        if (context == null ||
                TextUtils.isEmpty(mac) ||
                TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(firmwareUrl)) {
            LogUtils.e(TAG, "Dfu Service start params illegal");
            if (listener != null) {
                listener.onDfuFail("dfu params error");
            }
            return;
        }

        FirmwareManager.getInstance().getFirmwareFile(firmwareUrl, new FirmwareManager.FirmwareListener() {
            @Override
            public void onSuccess(File file) {
                // The same downloaded archive is handed to setZip twice, as a content URI from
                // FileProviderUtil and as its absolute path.
                final Uri firmwareUri = FileProviderUtil.getUriForFile(context, file);
                final String filePath = file.getAbsolutePath();

                final DfuServiceInitiator starter = new DfuServiceInitiator(mac);
                starter.setDeviceName(name);
                starter.setKeepBond(false);
                starter.setDisableNotification(true);
                starter.setZip(firmwareUri, filePath);

                // Registration happens before start, so events from the service's first steps can
                // already reach the listener.
                DfuServiceListenerHelper.registerProgressListener(context, listener);
                DfuServiceListenerHelper.registerLogListener(context, listener);

                starter.start(context, BMDfuService.class);

                LogUtils.d(TAG, "dfu service start ");
            }

            @Override
            public void onError(String error) {
                LogUtils.e(TAG, error);

                if (listener != null) {
                    listener.onDfuFail(error);
                }
            }
        });

    }

    @Override
    public Class<? extends Activity> getNotificationTarget() {
        /**
         * targetActivity
         * 打开相应活动界面
         */
        return BMDfuActivity.class;
    }

    /**
     * Returning false keeps the library's debug mode off for this service.
     */
    @Override
    public boolean isDebug() {
        return false;
    }
}
