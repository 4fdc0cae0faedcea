package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * The task to check if use Diva to download Update
 */

public class IsUseDivaDownloadTask extends Task {

    /**
     * The result chooses the Diva path over the DD path in MTWebViewVersionInfoTask.
     */
    @Override
    public final Object execute() throws Throwable {
        return MTWebViewConfigManager.isUseDivaDownload();
    }
}
