package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewPackageManager;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * A task to delete the installed package of the other aarch
 */

public class DeleteOtherAarchPackageTask extends Task {

    /**
     * Always reports true; a failed delete shows up only as a thrown exception.
     */
    @Override
    public final Object execute() throws Throwable {
        MTWebViewPackageManager.deleteOtherAarchPackages();
        return true;
    }
}
