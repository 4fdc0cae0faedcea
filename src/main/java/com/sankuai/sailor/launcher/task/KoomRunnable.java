/*
 * Loads the Koom config from the Horn cache, registers for updates, then starts Koom; KoomTask
 * runs it after a delay.
 */
package com.sankuai.sailor.launcher.task;

import com.meituan.android.common.metricx.koom.Koom;

public final class KoomRunnable implements Runnable {
    @Override
    public void run() {
        Koom instance = Koom.getInstance();
        KoomTask.KoomConfigImpl config = new KoomTask.KoomConfigImpl();
        config.loadAndRegisterHorn();
        instance.start(config);
    }
}
