package com.meituan.mtwebkit.internal.update.tasks;

import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.mtwebkit.internal.task.Task;

/**
 * The task to get the possible MTWebView package info
 */

public class PossiblePackageInfoTask extends Task {

    /**
     * The result may be null when no MTWebView package is available.
     */
    @Override
    public final Object execute() throws Throwable {
        return MTWebViewConfigManager.getPossiblePackageInfo();
    }
}
