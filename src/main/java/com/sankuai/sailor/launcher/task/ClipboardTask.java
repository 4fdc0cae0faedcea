/*
 * Startup UI task, registered under the name "ClipBoard", that initialises ClipboardUtils with the
 * application when executed.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraUITask;
import com.meituan.android.clipboard.ClipboardUtils;

public final class ClipboardTask extends AuroraUITask {

    public ClipboardTask() {
        super("ClipBoard");
    }

    @Override
    public void execute(Application application) {
        ClipboardUtils.init(application);
    }
}
