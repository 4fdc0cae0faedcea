/*
 * Background startup task that initialises MatrixManager in whatever process runs the task, and in
 * the main process only also queues HelmetStarter initialisation on ThreadUtils2.
 * HelmetInitRunnable carries that call and catches any exception it throws, so a Helmet failure
 * does not propagate into the thread that runs it.
 */
package com.sankuai.sailor.launcher.task;

import android.app.Application;

import com.meituan.android.aurora.AuroraAsyncTask;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixManager;
import com.sankuai.sailor.helmet.HelmetStarter;
import com.sankuai.sailor.infra.commons.utils.ProcessUtil2;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;

public final class MatrixTask extends AuroraAsyncTask {

    public MatrixTask() {
        super("matrix");
    }

    @Override
    public void execute(Application application) {
        MatrixManager.init4(application);

        if (ProcessUtil2.isMainProcess(application)) {
            // HelmetStarter.init5 runs later through ThreadUtils2, not inline in this task.
            ThreadUtils2.post(new HelmetInitRunnable());
        }
    }

    public static final class HelmetInitRunnable implements Runnable {
        @Override
        public void run() {
            try {
                HelmetStarter.init5();
            } catch (Exception e) {
                // ignore
            }
        }
    }

}
