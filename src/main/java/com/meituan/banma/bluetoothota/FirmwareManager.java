/*
 * Downloads firmware archives and hands them to a caller only after checking that no zip entry
 * name contains a parent-directory step. A single shared instance, reached through getInstance,
 * starts the download with the app's download manager and answers through FirmwareListener.
 * onSuccess gets the downloaded file when the check passes. onError gets a short text when the URL
 * is empty, the download fails or times out, or the check rejects the archive. The instance keeps
 * no state of its own between requests.
 */
package com.meituan.banma.bluetoothota;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.downloadmanager.DownloadManager2;
import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.banma.base.common.AppInfo;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FirmwareManager {
    private static final String TAG = "FirmwareManager";

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is
     * created lazily, with class initialization making that thread-safe.
     */
    public static final class SingletonHolder {
        static final FirmwareManager INSTANCE = new FirmwareManager();

        private SingletonHolder() {
        }
    }

    public static FirmwareManager getInstance() {
        return FirmwareManager.SingletonHolder.INSTANCE;
    }

    public void getFirmwareFile(@NonNull final String firmwareUrl, @NonNull final FirmwareListener listener) {
        // With a null listener the method returns without logging, since there is nobody to
        // notify.
        if (TextUtils.isEmpty(firmwareUrl) || listener == null) {
            if (listener != null) {
                LogUtils.d(TAG, "firmware url is null");
                listener.onError("firmware url is null");
            }
            return;
        }
        DownloadManager2.getInstance(CommonAgent.getApplication()).download(firmwareUrl, null, AppInfo.getUUIDNotNull(), "", new DownloadCallback() {

            @Override
            public void onLoadStart(@NonNull DownloadInfo downloadInfo) {
                LogUtils.d(TAG, "firmware onLoadStart");
            }

            @Override
            public void onLoadProgress(@NonNull DownloadInfo downloadInfo) {
            }

            @Override
            public void onLoadComplete(@NonNull DownloadInfo downloadInfo) {
                LogUtils.d(TAG, "firmware onLoadComplete");

                // The check reads the file at the path that the download manager reports in the
                // completed download info.
                final File file = new File(downloadInfo.filePath);

                if (zipCheck(file)) {
                    listener.onSuccess(file);
                } else {
                    listener.onError("firmware unsafe");
                }

            }

            @Override
            public void onLoadFailure(Exception exception) {
                LogUtils.d(TAG, "firmware onLoadFailure " + exception.toString());
                listener.onError("down load failure");
            }

            @Override
            public void onLoadTimeOut(Exception exception) {
                LogUtils.d(TAG, "firmware onLoadTimeOut " + exception.toString());
                listener.onError("down load time out");
            }
        });
    }

    // Rejects archives whose entry names could escape the target directory
    private boolean zipCheck(File file) {
        if (file == null) {
            return false;
        }

        // Try-with-resources closes the stream on every path; any error while opening or reading,
        // such as a corrupt archive, is logged by the catch and counts as a failed check.
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {

            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                // For example, an entry named a/../b rejects the whole archive as soon as it is
                // reached, and later entries are not read.
                if (entry.getName().contains("../")) {
                    LogUtils.e(TAG, "firmware path contains ../");
                    return false;
                }
            }
            // Reached only after every entry has been read, so an archive with no entries also
            // passes.
            return true;
        } catch (Throwable t) {
            LogUtils.et(TAG, t);
        }
        return false;
    }

    private FirmwareManager() {
    }


    /**
     * Receives the outcome of getFirmwareFile: the checked archive file, or a short error text.
     */
    public interface FirmwareListener {
        void onSuccess(File file);

        void onError(String error);
    }
}
