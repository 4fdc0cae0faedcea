/*
 * Runs the inherited update check after first saving the current wall-clock time as the last check
 * time, so the time is recorded even when the check then throws.
 */
package com.meituan.mtwebkit.internal;

import com.meituan.mtwebkit.internal.task.TaskException;
import com.meituan.mtwebkit.internal.update.tasks.CheckUpdateTask;

import java.io.IOException;
import java.security.SignatureException;

class TimestampCheckUpdateTask extends CheckUpdateTask {

    public TimestampCheckUpdateTask() {}

    @Override
    public final Boolean execute() throws TaskException, IOException, SignatureException {
        MTWebViewConfigManager.saveLastCheckTime(System.currentTimeMillis());
        return super.execute();
    }
}
