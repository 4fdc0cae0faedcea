/*
 * Deletes stale log storage in the background: the cipstorage codelog directory plus the
 * "novalogbase" and "codelog_dir" entries under the app's files dir, each removed through
 * FileAppender.deleteRecursively. FileAppender.open runs it on a named thread.
 */
package com.dianping.codelog.Appender;

import android.content.Context;

import com.dianping.codelog.CodeLog;
import com.meituan.android.cipstorage.CipStorage;

import java.io.File;

public final class CleanupRunnable implements Runnable {
    @Override
    public void run() {
        Context context = CodeLog.getContext();

        // Before CodeLog.init stores the application there is no directory to resolve paths
        // against, so the run does nothing.
        if (context == null) {
            return;
        }

        try {
            File oldlogger = CipStorage.getStorageDir(context, "dpplatform_codelog", "codelog_dir");
            File novaLogFile = new File(context.getFilesDir(), "novalogbase");
            File loganLogFile = new File(context.getFilesDir(), "codelog_dir");

            FileAppender.deleteRecursively(oldlogger);
            FileAppender.deleteRecursively(novaLogFile);
            FileAppender.deleteRecursively(loganLogFile);

            if (!novaLogFile.exists()) {
                loganLogFile.exists();
            }
        } catch (Exception e) {
        }

    }
}
