/*
 * Reports the latest online version code from one of two sources, chosen by the
 * IsUseDivaDownloadTask flag. When the flag is true the value comes from DivaVersionInfoTask;
 * otherwise it is the currentVersion of DDVersionInfoTask's VersionInfo.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;
import com.meituan.mtwebkit.internal.task.TaskException;
import com.meituan.mtwebkit.internal.update.model.VersionInfo;

/**
 * The task to fetch online latest version code
 */

public class MTWebViewVersionInfoTask extends Task<Integer> {

    @Depend
    private IsUseDivaDownloadTask isUseDivaDownloadTask;

    @Depend
    private DDVersionInfoTask ddVersionInfoTask;

    @Depend
    private DivaVersionInfoTask divaVersionInfoTask;

    @Override
    public final void start(Callback callback) throws TaskException {
        Integer latestVersion = null;
        boolean downloaderType = (Boolean) isUseDivaDownloadTask.get();
        if (downloaderType) {
            latestVersion = divaVersionInfoTask.get();
        } else {
            VersionInfo info = ddVersionInfoTask.get();
            // A missing VersionInfo yields a null result instead of a failure, the same outcome as
            // Diva returning no parsable version.
            latestVersion = (info == null) ? null : info.currentVersion;
        }
        callback.onSuccess(latestVersion);
    }
}
